/*
 * Drives EndlessRecyclerOnScrollListener without a real list. The test's fields feed the
 * overridden layout manager's last visible position and the total row count, and onLoadMore
 * records each page requested. scrollTo sets the position and fires one downward scroll, so each
 * step shows whether the listener asks for a page under a limit of 5 rows.
 */
package com.zallano.ui.listeners;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists load their next page when the last visible row comes within pageLimit of the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndlessRecyclerOnScrollListenerTest {

    private int lastVisible;
    private int total;
    /**
     * Pages in the order the listener asked for them, so a repeated request would show up as a
     * duplicate.
     */
    private final List<Integer> requestedPages = new ArrayList<>();

    private EndlessRecyclerOnScrollListener listener() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ApplicationProvider.getApplicationContext()) {
            @Override
            public int findLastVisibleItemPosition() {
                return lastVisible;
            }
        };
        // 5 is the page limit. At a total of 20, position 15 is 5 from the end and asks for page
        // 2, while position 10 is 10 away and does not.
        return new EndlessRecyclerOnScrollListener(layoutManager, 5) {
            @Override
            public int getTotalItemCount(RecyclerView view) {
                return total;
            }

            @Override
            public void onLoadMore(int page) {
                requestedPages.add(page);
            }
        };
    }

    private void scrollTo(EndlessRecyclerOnScrollListener listener, int lastVisiblePosition) {
        lastVisible = lastVisiblePosition;
        // A dy of 10 makes this a downward scroll. The overridden counts do not read the fresh
        // RecyclerView passed in.
        listener.onScrolled(new RecyclerView(ApplicationProvider.getApplicationContext()), 0, 10);
    }

    @Test
    public void requestsEachPageOnceWhenTheEndComesNear() {
        EndlessRecyclerOnScrollListener listener = listener();
        total = 20;
        scrollTo(listener, 10);
        assertEquals(List.of(), requestedPages);

        scrollTo(listener, 15);
        assertEquals(List.of(2), requestedPages);

        // While page 2 is loading (no new rows yet) scrolling further asks for nothing more.
        scrollTo(listener, 19);
        assertEquals(List.of(2), requestedPages);

        // Page 2's rows arrive and the total becomes 40. Position 30 is still 10 from the end, but
        // 36 is 4 away, so page 3 is requested.
        total = 40;
        scrollTo(listener, 30);
        assertEquals(List.of(2), requestedPages);
        scrollTo(listener, 36);
        assertEquals(List.of(2, 3), requestedPages);
    }
}
