// Stand-in for the maker's RecyclerView flipper (io.melnolor.recyclerviewext), written from its callers.
package io.melnolor.recyclerviewext.flippers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows one of a list, its empty view and its progress view: the progress view while loading, then
 * the list when its adapter has items and the empty view when it has none. Own code for the maker's
 * list library that the screens name.
 */
public class ProgressEmptyRecyclerFlipper {

    public final RecyclerView recyclerView;
    public final View emptyView;
    public final View progressView;
    public RecyclerView.Adapter<?> adapter;
    public boolean loading;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            show(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            show(false);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            show(false);
        }
    };

    public ProgressEmptyRecyclerFlipper(RecyclerView recyclerView, View emptyView, View progressView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.progressView = progressView;
    }

    /** Follows the adapter's changes, so the empty view shows when its last item goes. */
    public void j(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        show(false);
    }

    /** Sets the loading state; with {@code animate} the shown view fades in. */
    public void l(boolean loading, boolean animate) {
        this.loading = loading;
        show(animate);
    }

    /** The list's data arrived: ends the loading state and shows the list, or the empty view when it has no items. */
    public void g() {
        loading = false;
        show(false);
    }

    private void show(boolean animate) {
        View target;
        if (loading) {
            target = progressView;
        } else if (adapter == null || adapter.getItemCount() == 0) {
            target = emptyView;
        } else {
            target = recyclerView;
        }
        for (View view : new View[]{recyclerView, emptyView, progressView}) {
            if (view == null) {
                continue;
            }
            if (view != target) {
                view.setVisibility(View.GONE);
            } else if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
                }
            }
        }
    }
}
