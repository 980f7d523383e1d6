package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.ViewFinder;
import com.zallano.R;

public class SelectDestinationFragment_ViewBinding implements Unbinder {
    public SelectDestinationFragment fragment;

    public SelectDestinationFragment_ViewBinding(SelectDestinationFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.toolbar, "field 'mToolbar'"), R.ViewIds.toolbar, "field 'mToolbar'", Toolbar.class);
        // The progress and empty views are bound as plain View, so any view type works. Only the
        // toolbar and recycler are type-checked.
        fragment.mProgressView = ViewFinder.findRequiredView(source, R.ViewIds.progress, "field 'mProgressView'");
        fragment.mEmptyView = ViewFinder.findRequiredView(source, R.ViewIds.empty, "field 'mEmptyView'");
        fragment.mRecyclerView = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.recycler, "field 'mRecyclerView'"), R.ViewIds.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The reference is cleared first, so a repeated unbind throws. Afterwards all four view
        // fields are null.
        SelectDestinationFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mToolbar = null;
        fragment.mProgressView = null;
        fragment.mEmptyView = null;
        fragment.mRecyclerView = null;
    }
}
