package com.zallano.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * When layoutManager.findFirstVisibleItemPosition() returns 0, calls setExpanded(false) on the app
 * bar and removes this listener.
 * Until then every scroll is ignored.
 */
public final class AppBarScrollListener extends RecyclerView.OnScrollListener {
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;

    /**
     * The int argument is not stored.
     */
    public AppBarScrollListener(LinearLayoutManager linearLayoutManager, int i, RecyclerView recyclerView, AppBarLayout appBarLayout) {
        this.layoutManager = linearLayoutManager;
        this.recyclerView = recyclerView;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
            this.appBarLayout.setExpanded(false);
            // Stop listening once the list is back at the top
            // Removal uses the RecyclerView given at construction, not the one passed to onScrolled.
            this.recyclerView.removeOnScrollListener(this);
        }
    }
}
