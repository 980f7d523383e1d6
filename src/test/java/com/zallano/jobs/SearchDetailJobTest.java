/*
 * Answers search/comments with a thread item and a comment item built from fixtures. It opens the
 * detail screen for thread 1000 in workspace 10 with the query mill, then waits until the list
 * holds both items. The Open button must then be visible and start PostDetailActivity with post id
 * 1000.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.activities.SearchDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A search result's hits (search/comments) in the search detail screen, and on to the thread they are in. */
public class SearchDetailJobTest extends JobTest {
	@Test
	public void searchResultShowsItsHitsAndOpensTheThread() throws Exception {
		signIn();
		server.answer("search/comments", "{\"highlights\":[\"mill\"],\"items\":[{\"type\":\"thread\",\"expanded\":true,\"obj\":"
				+ Fixtures.json("threads/getone", server) + "},{\"type\":\"comment\",\"expanded\":true,\"obj\":"
				+ Fixtures.json("comments/get", server).replaceAll("^\\[|\\]\\s*$", "") + "}]}");
		Intent intent = SearchDetailActivity.createIntent(twist, 1, 10, "search-1", "detail-1",
				"/api/v3.9/search/comments?thread_id=1000&query=mill", "Difference engine", false);
		SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
		RecyclerView hits = screen.findViewById(R.id.recycler);

		// The loader refreshes 50 ms after the broadcast: the main looper's clock moves on as a device's does.
		await("the hits", () -> {
			// Each poll advances the main looper by 50 ms, so the delayed refresh comes due after
			// a poll or two.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return hits.getAdapter().getItemCount() == 2;
		});
		// thread_id comes from the query in the path passed to the intent.
		assertEquals("1000", server.sent("search/comments").get(0).field("thread_id"));
		View open = screen.findViewById(R.id.open);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		Intent thread = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("com.zallano.ui.activities.PostDetailActivity", thread.getComponent().getClassName());
		assertEquals(1000L, thread.getLongExtra("extras.post_id", -1));
	}
}
