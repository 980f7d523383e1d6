/*
 * Signs in with a session whose scheduled banners list threads_1 and with one extra channel, 101,
 * that has no threads. It then opens that channel from the Channels tab and taps the intro's
 * create-channel button. The sign-in answers are changed inside answerSignIn, before signIn uses
 * them. The test checks only which activity the button starts.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.ChannelManagementActivity;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Read a channel with the threads intro (the session's "threads_1" banner): an admin's empty channel, not the
 * workspace's default one, shows the intro, whose create-channel button opens channel management.
 */
public class ChannelIntroJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// The fixture is rewritten by exact text. If its scheduled_banners spacing differs,
		// replace changes nothing and the session carries no banner.
		String session = Fixtures.json("users/login", server).replace("\"scheduled_banners\": []", "\"scheduled_banners\": [\"threads_1\"]");
		// Login and the session-user read get the same session, so either read carries the banner.
		server.answer("users/login", session);
		server.answer("users/get_session_user", session);
		// Channel 101 is appended by swapping the array's closing bracket. The regex needs ']'
		// followed only by whitespace at the very end, so the fixture must end with its array.
		server.answer("channels/get", Fixtures.json("channels/get", server).replaceFirst("]\\s*$", ", {\"id\": 101, \"workspace_id\": 10,"
				+ " \"name\": \"Difference\", \"description\": \"\", \"creator\": 2, \"created_ts\": 1700000000, \"user_ids\": [1, 2], \"color\": 2,"
				+ " \"archived\": false, \"public\": true, \"version\": 1, \"default_recipients\": [], \"default_groups\": [], \"use_default_recipients\": false}]"));
		// An empty thread list is what leaves channel 101 empty.
		server.answer("threads/get?channel_id=101", "[]");
	}

	@Test
	public void introsCreateChannelOpensChannelManagement() throws Exception {
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();
		home.findViewById(R.id.channels).performClick();
		View[] channel = new View[1];
		await("the channel list's row", () -> (channel[0] = row(screen, "Difference")) != null);
		channel[0].performClick();

		View[] create = new View[1];
		await("the intro's create-channel button", () -> (create[0] = findText(screen, home.getString(R.string.empty_threads_1_button_create_channel))) != null);
		create[0].performClick();
		Intent[] next = new Intent[1];
		await("channel management", () -> (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(ChannelManagementActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
