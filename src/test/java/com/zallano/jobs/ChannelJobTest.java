package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Job 13: read a channel — Home's Channels tab lists the workspace's channels; a tap shows the channel's threads, and
 * a tap on a thread opens it, to read and reply.
 */
public class ChannelJobTest extends JobTest {
	@Test
	public void readChannelFromTheChannelsTab() throws Exception {
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();

		home.findViewById(R.id.channels).performClick();
		View[] channel = new View[1];
		await("the channel list's row", () -> (channel[0] = row(screen, "General")) != null);
		channel[0].performClick();

		// (the Inbox tab, which lists the same thread, is hidden now)
		View[] thread = new View[1];
		await("the channel's thread", () -> (thread[0] = row(screen, "Difference engine")) != null);
		thread[0].performClick();

		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		// (a member's thread: the reply composer, not the join prompt of a channel's preview)
		await("the thread's title, comment and reply composer", () -> findText(opened.getWindow().getDecorView(), "Difference engine") != null
				&& findText(opened.getWindow().getDecorView(), "First, the mill.") != null
				&& findText(opened.getWindow().getDecorView(), "Composer reply") != null);
	}
}
