package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Read a channel — Home's Channels tab lists the workspace's channels; a tap shows the channel's threads;
 * the menu's mark all read asks first (its negative button sends nothing, its positive one threads/mark_all_read); a tap
 * on a thread opens it, to read and reply.
 */
public class ChannelJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		server.answer("threads/get_unread", "{\"data\":[{\"channel_id\":100,\"thread_id\":1000,\"obj_index\":0}],\"version\":1}");
	}

	@Test
	public void readChannelFromTheChannelsTab() throws Exception {
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();
		server.answer("threads/mark_all_read", "{}");

		home.findViewById(R.id.channels).performClick();
		View[] channel = new View[1];
		await("the channel list's row", () -> (channel[0] = row(screen, "General")) != null);
		channel[0].performClick();

		// (the Inbox tab, which lists the same thread, is hidden now)
		await("the channel's thread", () -> row(screen, "Difference engine") != null);

		answerMenuDialog(home, R.id.menu_mark_all_read, "Dialog button cancel");
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertTrue(server.sent("threads/mark_all_read").isEmpty());
		answerMenuDialog(home, R.id.menu_mark_all_read, "Menu mark all read");
		await("threads/mark_all_read", () -> !server.sent("threads/mark_all_read").isEmpty());

		row(screen, "Difference engine").performClick();
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		// (a member's thread: the reply composer, not the join prompt of a channel's preview)
		await("the thread's title, comment and reply composer", () -> findText(opened.getWindow().getDecorView(), "Difference engine") != null
				&& findText(opened.getWindow().getDecorView(), "First, the mill.") != null
				&& findText(opened.getWindow().getDecorView(), "Composer reply") != null);
	}

	/** Charles starts a thread while the channel shows: the comet channel's thread_added event shows it without a load. */
	@Test
	public void anotherMembersThreadShowsAsItArrives() throws Exception {
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();
		home.findViewById(R.id.channels).performClick();
		View[] channel = new View[1];
		await("the channel list's row", () -> (channel[0] = row(screen, "General")) != null);
		channel[0].performClick();
		await("the channel's thread", () -> row(screen, "Difference engine") != null);

		// (a load would get threads/getone's thread 1000)
		cometEvent("{\"type\":\"thread_added\",\"workspace_id\":10,\"channel_id\":100,\"thread_id\":1001,\"payload\":{\"type\":\"object\","
				+ "\"api_version\":\"3.9\",\"data\":{\"id\":1001,\"title\":\"Analytical engine\",\"content\":\"Cards?\",\"channel_id\":100,"
				+ "\"workspace_id\":10,\"creator\":2,\"last_updated_ts\":1700000500,\"posted_ts\":1700000500,\"recipients\":[1],\"groups\":[],"
				+ "\"direct_mentions\":[],\"participants\":[2],\"responders\":[],\"attachments\":[],\"reactions\":{},\"last_obj_index\":0,"
				+ "\"version\":1,\"is_saved\":false,\"closed\":false,\"is_archived\":false,\"in_inbox\":false,\"pinned\":false,\"muted_until_ts\":0}}}");
		await("the thread from the event", () -> row(screen, "Analytical engine") != null);
	}
}
