/*
 * Checks that a web link to a thread, given to the router as a VIEW intent, starts the thread's
 * detail screen with the thread's id, and that this screen then shows the thread's title. The test
 * catches the router's next started activity, then builds and sets up that activity itself,
 * because Robolectric launches nothing on its own.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zallano.ui.activities.PostDetailActivity;
import com.zallano.ui.activities.RouterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Open a thread from a link: its web address (the manifest's hosts) opens that thread's screen. */
public class ThreadLinkJobTest extends JobTest {
	@Test
	public void threadLinkOpensTheThread() throws Exception {
		signIn();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twist.com/a/10/ch/100/t/1000"));
		Activity router = Robolectric.buildActivity(RouterActivity.class, link).setup().get();

		Intent[] next = new Intent[1];
		// The captured intent is kept in a one-slot array so the lambda can set it and the
		// assertions below can read it.
		await("the thread's screen", () -> (next[0] = Shadows.shadowOf(router).getNextStartedActivity()) != null
				&& PostDetailActivity.class.getName().equals(next[0].getComponent().getClassName()));
		// 1000 is the segment after /t/ in the link. The default of -1 would show up if the extra
		// were missing.
		assertEquals(1000L, next[0].getLongExtra("extras.post_id", -1));
		Activity thread = Robolectric.buildActivity(PostDetailActivity.class, next[0]).setup().get();
		await("the thread's title", () -> findText(thread.getWindow().getDecorView(), "Difference engine") != null);
	}
}
