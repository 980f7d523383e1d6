// Stand-in for the maker's sticky-headers adapter contract (io.melnolor.recyclerviewext), written from its callers
// (the channel list adapters): which rows are headers, and how a header view is set up and torn down.
package io.melnolor.recyclerviewext.sticky_headers;

import android.view.View;

public interface StickyHeaders {
    boolean isStickyHeader(int position);

    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void tearDownStickyHeaderView(View stickyHeader);
    }
}
