/*
 * Signs in, opens thread 1000's menu and taps Close. It then builds the closing screen by hand
 * from the intent that tap started and sends a conclusion. The comments/add call must carry
 * thread_action close, the thread id and the typed text, and the original thread screen must then
 * show that text.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.PostCloseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The thread menu's Close opens the closing screen (conclusion composer) for that thread; its Send sends the
 * conclusion as the comment that closes the thread, which the thread's screen then shows.
 */
public class CloseThreadJobTest extends JobTest {
	@Test
	public void threadMenuCloseSendsTheConclusion() throws Exception {
		signIn();
		// comments/add is answered before the menu opens, so the Send already has an answer
		// waiting.
		server.answer("comments/add", Fixtures.json("comments/add", server));
		Activity thread = openThreadMenu();
		tap("Close");

		Intent closing = Shadows.shadowOf(thread).getNextStartedActivity();
		assertEquals(PostCloseActivity.class.getName(), closing.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check instead of matching.
		assertEquals(1000L, closing.getLongExtra("extras.post_id", -1));
		Activity close = Robolectric.buildActivity(PostCloseActivity.class, closing).setup().get();
		((EditText) close.findViewById(R.id.input)).setText("And then the store.");
		// The text is typed first, and Send is selected only once the menu shows it.
		await("the closing screen's Send", () -> Shadows.shadowOf(close).getOptionsMenu().findItem(R.id.menu_send).isVisible());
		close.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, Shadows.shadowOf(close).getOptionsMenu().findItem(R.id.menu_send));

		await("comments/add", () -> !server.sent("comments/add").isEmpty());
		assertEquals("close", server.sent("comments/add").get(0).field("thread_action"));
		assertEquals("1000", server.sent("comments/add").get(0).field("thread_id"));
		assertEquals("And then the store.", server.sent("comments/add").get(0).field("content"));
		// This reads the thread screen opened earlier, not the closing screen.
		await("the conclusion on the thread's screen", () -> findText(thread.getWindow().getDecorView(), "And then the store.") != null);
	}
}
