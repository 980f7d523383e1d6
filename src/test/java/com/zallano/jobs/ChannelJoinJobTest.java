/*
 * Runs two flows in one test. The first joins a public channel from the browse list through its
 * preview. The second unarchives an archived channel from Channels' archived list after a
 * confirmation. The answers for both flows are set before sign-in, except channels/unarchive,
 * which is answered just before its tap. The joined and unarchived states are read from their
 * buttons no longer being shown, and the server calls are asserted after that.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;

/**
 * Join a public channel — Channels' "create or join" lists the channels one is not in; a channel's Join joins
 * it. Channels' archived list: an archived channel's Unarchive (confirmed) unarchives it.
 */
public class ChannelJoinJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// Channel 101 lists only user 2. The signed-in user is 1, as channels/add_user's user_id
		// check shows, so the channel is one they are not in.
		server.answer("workspaces/get_public_channels", "[{\"id\": 101, \"workspace_id\": 10, \"name\": \"Difference\", \"description\": \"\", \"creator\": 2,"
				+ " \"created_ts\": 1700000000, \"user_ids\": [2], \"color\": 2, \"archived\": false, \"public\": true, \"version\": 1}]");
		server.answer("channels/add_user", "{}");
		server.answer("channels/get?archived=1", "[{\"id\": 102, \"workspace_id\": 10, \"name\": \"Mill\", \"description\": \"\", \"creator\": 1,"
				+ " \"created_ts\": 1700000000, \"user_ids\": [1], \"color\": 3, \"archived\": true, \"public\": true, \"version\": 1}]");
	}

	@Test
	public void aPublicChannelIsJoinedAndAnArchivedOneUnarchived() throws Exception {
		HomeActivity home = signIn();
		home.findViewById(R.id.channels).performClick();
		menu(home, R.id.menu_create_or_join_channel);
		Activity browse = next(home);
		// The channel and join arrays are reused in the archived flow, where they hold the
		// archived channel's row and its Unarchive button.
		View[] channel = new View[1];
		await("the channel one is not in", () -> (channel[0] = row(browse.getWindow().getDecorView(), "Difference")) != null);
		channel[0].performClick();
		Activity preview = next(browse);
		View[] join = new View[1];
		await("the preview's Join", () -> (join[0] = findText(preview.getWindow().getDecorView(), preview.getString(R.string.channel_preview_threads_list_button))) != null);
		join[0].performClick();

		// The test waits for the Join button to stop showing, not for the request. Only then does
		// it read the request's fields, which are 101 for the channel and 1 for the user.
		await("the channel joined (its Join gone)", () -> !join[0].isShown());
		assertEquals("101", server.sent("channels/add_user").get(0).field("id"));
		assertEquals("1", server.sent("channels/add_user").get(0).field("user_id"));

		View[] archived = new View[1];
		await("Channels' archived row", () -> (archived[0] = row(home.getWindow().getDecorView(), "Archived channels")) != null);
		Activity archive = startTapped(home, archived[0]);
		await("the archived channel", () -> (channel[0] = row(archive.getWindow().getDecorView(), "Mill")) != null);
		Activity mill = startTapped(archive, channel[0]);
		await("the archived channel's Unarchive", () -> (join[0] = findText(mill.getWindow().getDecorView(), mill.getString(R.string.menu_channel_unarchive))) != null);
		server.answer("channels/unarchive", "{}");
		join[0].performClick();
		tap("Dialog button unarchive");
		await("channels/unarchive", () -> !server.sent("channels/unarchive").isEmpty());
		assertEquals("102", server.sent("channels/unarchive").get(0).field("id"));
		await("the channel unarchived (its Unarchive gone)", () -> !join[0].isShown());
	}
}
