/*
 * Keeps the layout manager, recycler and app bar it is given at construction, and acts on scroll
 * callbacks by checking the layout manager's first visible position. The recycler it unregisters
 * from is the stored one, not the one passed to the callback.
 */
package com.zallano.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * On scroll, when the layout manager's findFirstVisibleItemPosition() returns 0, calls
 * setExpanded(false) on the app bar.
 */
public final class AppBarScrollListener2 extends RecyclerView.OnScrollListener {
    public final AppBarLayout appBar;
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recycler;

    /**
     * The layout manager must be the one attached to the scrolled recycler, because onScrolled
     * reads positions from this field and not from its argument.
     */
    public AppBarScrollListener2(LinearLayoutManager layoutManager, int ignored, RecyclerView recyclerView, AppBarLayout appBar) {
        this.layoutManager = layoutManager;
        this.recycler = recyclerView;
        this.appBar = appBar;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll state changes only get the null check; nothing else happens here.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

        // LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is shown, so an
        // empty list never matches this test.
        if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
            this.appBar.setExpanded(false);
            // Runs only once: the listener removes itself.
            this.recycler.removeOnScrollListener(this);
        }
    }
}
