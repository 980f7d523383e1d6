package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job 20: the thread menu's Close opens the closing screen (conclusion composer) for that thread. */
public class CloseThreadJobTest extends JobTest {
	@Test
	public void threadMenuCloseOpensTheClosingScreen() throws Exception {
		signIn();
		Intent intent = PostDetailActivity.createIntent(twist, 1, 10, 100, 1000);
		Activity thread = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		await("the thread", () -> Shadows.shadowOf(thread).getOptionsMenu() != null
				&& Shadows.shadowOf(thread).getOptionsMenu().findItem(R.id.menu_overflow) != null
				&& thread.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, Shadows.shadowOf(thread).getOptionsMenu().findItem(R.id.menu_overflow)));
		await("the menu's Close", () -> shownText("Close") != null);
		View close = shownText("Close");
		while (!close.isClickable()) close = (View) close.getParent();
		close.performClick();

		Intent closing = Shadows.shadowOf(thread).getNextStartedActivity();
		assertEquals("com.zallano.ui.activities.PostCloseActivity", closing.getComponent().getClassName());
		assertEquals(1000L, closing.getLongExtra("extras.post_id", -1));
	}
}
