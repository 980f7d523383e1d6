package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: open a thread (a tap on its inbox row) and read it. */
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
}
