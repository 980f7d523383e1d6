package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 19: a thread's actions, from its screen's menu. */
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
