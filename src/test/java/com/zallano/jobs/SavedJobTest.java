package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;

/** Read saved threads — the Channels tab's Saved row shows the threads the user saved (threads/get is_saved). */
public class SavedJobTest extends JobTest {
	@Test
	public void savedRowShowsTheSavedThreads() throws Exception {
		// one saved thread that the first load has not stored yet: its ids' load fetches it (threads/getone)
		server.answer("threads/get?as_ids=true", "[1001]");
		server.answer("threads/getone?id=1001", Fixtures.json("threads/getone", server).replace("\"id\": 1000", "\"id\": 1001")
				.replace("Difference engine", "Analytical engine").replace("\"is_saved\": false", "\"is_saved\": true"));
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();

		home.findViewById(R.id.channels).performClick();
		View[] saved = new View[1];
		await("the channel list's Saved row", () -> (saved[0] = row(screen, "Saved")) != null);
		saved[0].performClick();

		await("the saved thread", () -> row(screen, "Analytical engine") != null);
		assertEquals("1", server.sent("threads/get").stream().filter(call -> "true".equals(call.field("as_ids")))
				.findFirst().get().field("is_saved"));
	}
}
