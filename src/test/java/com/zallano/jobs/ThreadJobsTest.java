package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallano.R;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 15 and 18: open a thread (a tap on its inbox row) and read it; post a comment in it. */
public class ThreadJobsTest extends JobTest {
	/** Taps the inbox row of thread 1000 and starts the screen the app asks for. */
	private Activity openThread(HomeActivity home) throws Exception {
		View[] row = new View[1];
		await("the inbox's thread row", () -> (row[0] = row(home.getWindow().getDecorView(), "Difference engine")) != null);
		row[0].performClick();
		Intent[] intent = new Intent[1];
		await("the thread's screen", () -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup().get();
	}

	@Test
	public void openThreadShowsTitleAndComments() throws Exception {
		Activity thread = openThread(signIn());

		assertEquals(PostDetailActivity.class, thread.getClass());
		await("the thread's title and comment", () -> findText(thread.getWindow().getDecorView(), "Difference engine") != null
				&& findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
	}

	@Test
	public void postCommentFromTheComposer() throws Exception {
		Activity thread = openThread(signIn());
		server.answer("comments/add", Fixtures.json("comments/add", server));
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);

		View reply = findText(thread.getWindow().getDecorView(), "Composer reply");
		while (!reply.isClickable()) reply = (View) reply.getParent();
		reply.performClick();
		((EditText) thread.findViewById(R.id.input)).setText("And then the store.");
		thread.findViewById(R.id.submit_button).performClick();

		await("comments/add", () -> !server.sent("comments/add").isEmpty());
		assertEquals("And then the store.", server.sent("comments/add").get(0).field("content"));
		assertEquals("1000", server.sent("comments/add").get(0).field("thread_id"));
		await("the new comment", () -> findText(thread.getWindow().getDecorView(), "And then the store.") != null);
	}
}
