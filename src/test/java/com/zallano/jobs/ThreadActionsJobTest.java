package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zallano.model.InboxType;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A thread's actions, from its screen's menu. */
public class ThreadActionsJobTest extends JobTest {
	/** Move to channel: the channel dialog lists the other joined channels; the pick moves the thread there. */
	@Test
	public void moveThreadToAnotherChannel() throws Exception {
		String channels = Fixtures.json("channels/get", server);
		server.answer("channels/get?workspace_id=10", channels.substring(0, channels.lastIndexOf(']')) + ", "
				+ channels.substring(channels.indexOf('{'), channels.lastIndexOf('}') + 1).replace("\"id\": 100", "\"id\": 101").replace("General", "Random") + "]");
		server.answer("threads/move_to_channel", "{}");
		signIn();
		openThreadMenu();

		tap("Move to channel");
		tap("Random");

		await("threads/move_to_channel", () -> !server.sent("threads/move_to_channel").isEmpty());
		assertEquals("1000", server.sent("threads/move_to_channel").get(0).field("id"));
		assertEquals("101", server.sent("threads/move_to_channel").get(0).field("to_channel"));
	}

	/** Mark done on a thread opened from the inbox, then Mark active: the menu follows the thread's done state. */
	@Test
	public void markDoneThenActive() throws Exception {
		server.answer("inbox/archive", "{}").answer("inbox/unarchive", "{}");
		signIn();
		Activity thread = Robolectric.buildActivity(PostDetailActivity.class,
				PostDetailActivity.createIntent(twist, 1, 10, 100, 1000, -1, false, null, false, InboxType.INBOX)).setup().get();
		await("the thread's menu", () -> openOverflow(thread));
		tap("Mark done");

		await("inbox/archive", () -> !server.sent("inbox/archive").isEmpty());
		// (once the thread is loaded again as done, its menu offers Mark active)
		await("the menu's Mark active", () -> {
			if (shownText("Mark active") == null) openOverflow(thread);
			return shownText("Mark active") != null;
		});
		tap("Mark active");
		await("inbox/unarchive", () -> !server.sent("inbox/unarchive").isEmpty());
		assertEquals("1000", server.sent("inbox/unarchive").get(0).field("id"));
	}

	/** Unfollow: offered for a thread the user takes part in (its participants), and sent at once. */
	@Test
	public void unfollowThread() throws Exception {
		server.answer("threads/unfollow", "{}");
		signIn();
		openThreadMenu();

		tap("Unfollow thread");

		await("threads/unfollow", () -> !server.sent("threads/unfollow").isEmpty());
		assertEquals("1000", server.sent("threads/unfollow").get(0).field("id"));
	}
}
