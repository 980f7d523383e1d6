package com.zallano.jobs;

import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;

/** Job 13: read a channel — Home's Channels tab lists the workspace's channels; a tap shows the channel's threads. */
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
		await("the channel's thread", () -> row(screen, "Difference engine") != null);
	}
}
