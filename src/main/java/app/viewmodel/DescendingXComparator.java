/*
 * Orders feed adapter items by pinnedTimestamp, largest first.
 */
package app.viewmodel;

import java.util.Comparator;

import app.ui.adapters.FeedAdapter;
import kotlin.comparisons.ComparisonsKt;

/**
 * Compares list items in descending order using their pinned timestamp.
 */
public final class DescendingXComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        FeedAdapter.AdapterItem item1 = (FeedAdapter.AdapterItem) a;
        FeedAdapter.AdapterItem item2 = (FeedAdapter.AdapterItem) b;
        // The arguments are swapped to reverse the natural order. For timestamps 5 and 9,
        // compareValues(9, 5) is positive, so the item with 9 sorts first. A null timestamp
        // compares as smallest, so it sorts last.
        return ComparisonsKt.compareValues(item2.pinnedTimestamp, item1.pinnedTimestamp);
    }
}
