/*
 * Both tests go through search(), which signs in, taps Home's search item, and builds
 * SearchActivity from the intent Home started. It answers search/query with one thread hit
 * carrying the given snippet and the highlight engine, then submits engine through the toolbar's
 * SearchView. The first test checks the request's fields and the hit's title. The second checks
 * that the HighlightSpan still covers engine when the snippet starts with a letter whose
 * lower-case form is longer.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.markup.highlight.text.style.HighlightSpan;
import com.zallano.ui.activities.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Search from Home's toolbar; the query goes to search/query and its hits are listed. */
public class SearchJobTest extends JobTest {
	@Test
	public void searchShowsResults() throws Exception {
		Activity search = search("Shall we build the engine?");
		assertEquals("engine", server.sent("search/query").get(0).field("query"));
		assertEquals("10", server.sent("search/query").get(0).field("workspace_id"));
		await("the hit", () -> StartApp.texts(search.getWindow().getDecorView()).contains("Difference engine"));
	}

	@Test
	public void theHitIsHighlightedAfterALetterWhoseLowerCaseIsLonger() throws Exception {
		// In Java, U+0130 lower-cases to two chars, so "engine" starts at index 9 in the snippet
		// but at 10 in a lower-cased copy; offsets taken from the copy would cover "ngine?"
		// instead.
		Activity search = search("\u0130stanbul engine?");
		await("the hit", () -> findText(search.getWindow().getDecorView(), "\u0130stanbul engine?") != null);
		Spanned snippet = (Spanned) ((TextView) findText(search.getWindow().getDecorView(), "\u0130stanbul engine?")).getText();
		HighlightSpan highlight = snippet.getSpans(0, snippet.length(), HighlightSpan.class)[0];
		// The span must cover exactly the word, with no character lost or gained at either end.
		assertEquals("engine", snippet.subSequence(snippet.getSpanStart(highlight), snippet.getSpanEnd(highlight)).toString());
	}

	private Activity search(String snippet) throws Exception {
		Activity home = signIn();
		home.findViewById(R.id.menu_search).performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		// The snippet is pasted raw into the JSON, so it must hold no quote or backslash.
		server.answer("search/query", "{\"hits\":1,\"has_more\":false,\"next_cursor_mark\":\"\",\"highlights\":[\"engine\"],\"items\":["
				+ "{\"id\":\"t1000\",\"obj_type\":\"thread\",\"details_link\":\"/a/10/ch/100/t/1000\",\"last_author\":2,"
				+ "\"last_posted_ts\":1700000100,\"archived\":false,\"thread_closed\":false,\"title\":\"Difference engine\","
				+ "\"snippet\":\"" + snippet + "\",\"channel_id\":100}]}");

		Activity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		MenuItem item = ((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
		// The action view is expanded first so its SearchView is set up; setQuery with true
		// submits the query at once.
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery("engine", true);

		// Returns once the request has gone out, while the hits may still be loading, so each
		// caller waits for its hit.
		await("search/query", () -> !server.sent("search/query").isEmpty());
		return search;
	}
}
