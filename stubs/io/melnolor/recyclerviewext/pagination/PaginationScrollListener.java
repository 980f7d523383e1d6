// Stand-in for the maker's RecyclerView pagination listener (io.melnolor.recyclerviewext), written from its callers:
// asks for more items when the list is scrolled to within `threshold` rows of one of its ends.
package io.melnolor.recyclerviewext.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    /** The end of the list that was reached: UP = its first rows, DOWN = its last rows. */
    public enum Direction { UP, DOWN }

    public final int threshold;
    /** Item count when the last load was accepted; no second load is asked for until it changes. */
    private int requestedAtCount = -1;

    public PaginationScrollListener(int threshold) {
        this.threshold = threshold;
    }

    /** Rows that count for pagination; all the adapter's rows unless a subclass says otherwise. */
    public int countItems(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Returns true when a load was started for that end. */
    public abstract boolean onLoadMore(Direction direction);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = countItems(recyclerView);
        if (count == requestedAtCount) {
            return;
        }
        Direction direction = null;
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1 - threshold) {
            direction = Direction.DOWN;
        } else if (dy < 0 && layoutManager.findFirstVisibleItemPosition() <= threshold) {
            direction = Direction.UP;
        }
        if (direction != null && onLoadMore(direction)) {
            requestedAtCount = count;
        }
    }
}
