/*
 * Collapses an app bar the first time a RecyclerView scroll leaves the list showing its first
 * item, then detaches itself from the list given to the constructor.
 */
package com.zallano.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * One-shot listener. The first scroll where findFirstVisibleItemPosition() returns 0 calls
 * setExpanded(false) on the app bar and unregisters this listener, so later scrolls do nothing.
 */
public final class AppBarScrollListener3 extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public final AppBarLayout appBarLayout;

    public AppBarScrollListener3(LinearLayoutManager linearLayoutManager, int i, RecyclerView recyclerView2, AppBarLayout appBarLayout) {
        super();
        this.layoutManager = linearLayoutManager;
        this.recyclerView = recyclerView2;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
        // Checked on every scroll callback, however small. Position 0 means the top item is at
        // least partly visible; an empty list reports -1 (RecyclerView.NO_POSITION), which does
        // not match.
        if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
            this.appBarLayout.setExpanded(false);
            // Removal uses the stored recyclerView, not the one passed to onScrolled, so the
            // listener must be registered on that same list to come off.
            this.recyclerView.removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
    }
}
