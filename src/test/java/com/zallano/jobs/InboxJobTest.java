package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.fragments.HomeFragment;

import org.junit.Test;

/** Job 12: read the inbox — the signed-in Home opens on its Inbox tab with the threads inbox/get answered. */
public class InboxJobTest extends JobTest {
	@Test
	public void homeShowsTheInboxThreads() throws Exception {
		HomeActivity home = signIn();

		assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
		await("the inbox's thread row", () -> row(home.getWindow().getDecorView(), "Difference engine") != null);
	}

	@Test
	public void markThreadDoneFromItsMenu() throws Exception {
		HomeActivity home = signIn();
		server.answer("inbox/archive", "{}");

		View[] row = new View[1];
		await("the inbox's thread row", () -> (row[0] = row(home.getWindow().getDecorView(), "Difference engine")) != null);
		row[0].performLongClick();
		View[] done = new View[1];
		await("the thread's menu", () -> (done[0] = shownText("Mark done")) != null);
		done[0].performClick();

		await("inbox/archive", () -> !server.sent("inbox/archive").isEmpty());
		assertEquals("1000", server.sent("inbox/archive").get(0).field("id"));
	}
}
