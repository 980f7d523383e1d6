/*
 * Collapses an AppBarLayout on the first scroll callback that finds the RecyclerView's first item
 * visible, then unregisters itself, so the collapse happens at most once per registration.
 */
package com.zallano.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarScrollListener4 extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final AppBarLayout appBarLayout;

    public AppBarScrollListener4(LinearLayoutManager layoutManager, int direction, RecyclerView recyclerView, AppBarLayout appBarLayout) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
    }

    /**
     * Only the scroll position matters here, so scroll state changes need no handling.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // findFirstVisibleItemPosition returns 0 whenever the top item is at least partly on
        // screen, so this fires on the first onScrolled call in that state, whichever way the list
        // is moving.
        if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
            this.appBarLayout.setExpanded(false);
            // Only needed once: stop listening after reaching the top.
            this.recyclerView.removeOnScrollListener(this);
        }
    }
}
