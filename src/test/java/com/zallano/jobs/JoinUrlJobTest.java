/*
 * Drives the join-link screen: after sign-in a canned url_join/get_or_create answer holds the
 * link, the activity is built for workspace 10, and once that link shows, the test checks that the
 * request named workspace 10 and that the revoke area is enabled.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.activities.JoinUrlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Share/revoke the join link: the screen fetches the team's link and lets its admin revoke it. */
public class JoinUrlJobTest extends JobTest {
	@Test
	public void adminSeesTheJoinLinkAndCanRevokeIt() throws Exception {
		signIn();
		server.answer("url_join/get_or_create", "{\"url\":\"https://twist.example/j/abc\"}");

		Activity screen = Robolectric.buildActivity(JoinUrlActivity.class, JoinUrlActivity.createIntent(twist, 10L, 1L)).setup().get();
		TextView link = screen.findViewById(R.id.link);
		// The link is polled instead of read once, since the screen can show it only after the
		// server call returns.
		await("the join link on the screen", () -> "https://twist.example/j/abc".equals(link.getText().toString()));

		assertEquals("10", server.sent("url_join/get_or_create").get(0).field("workspace_id"));
		assertTrue(screen.findViewById(R.id.revoke_area).isEnabled());
	}
}
