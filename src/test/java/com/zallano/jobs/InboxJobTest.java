package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.work.WorkInfo;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Read the inbox — the signed-in Home opens on its Inbox tab with the threads inbox/get answered. */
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
		// the inbox is empty: its inbox-zero metadata is fetched again in the background
		assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(startWork("RefreshInboxZeroMetadata")));
		assertEquals(2, server.sent("inbox/inbox_zero_metadata").size());
	}

	/** Menu's mark all done: its confirmation's positive button sends inbox/archive_all, its negative one nothing. */
	@Test
	public void markAllDoneAsksFirst() throws Exception {
		HomeActivity home = signIn();
		server.answer("inbox/archive_all", "{}");
		await("the inbox's thread row", () -> row(home.getWindow().getDecorView(), "Difference engine") != null);

		answerMenuDialog(home, R.id.menu_mark_all_done, "Dialog button mark all done");
		await("inbox/archive_all", () -> !server.sent("inbox/archive_all").isEmpty());
		answerMenuDialog(home, R.id.menu_mark_all_done, "Dialog button cancel");
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(1, server.sent("inbox/archive_all").size());
	}

	/** Another member's activity changes the inbox count: the comet channel's inbox_count_updated event shows it in the title. */
	@Test
	public void inboxCountUpdatedShowsInTheTitle() throws Exception {
		HomeActivity home = signIn();
		await("the inbox's title", () -> "Inbox 1".equals(String.valueOf(home.getSupportActionBar().getTitle())));

		cometEvent("{\"type\":\"inbox_count_updated\",\"workspace_id\":10,\"payload\":{\"type\":\"object\",\"api_version\":\"3.9\","
				+ "\"data\":{\"thread_count\":3,\"version\":2}}}");
		await("the new count in the title", () -> "Inbox 3".equals(String.valueOf(home.getSupportActionBar().getTitle())));
	}
}
