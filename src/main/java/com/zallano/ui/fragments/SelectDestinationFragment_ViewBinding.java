/*
 * Binds the toolbar, progress view, empty view and recycler of the destination list into
 * SelectDestinationFragment and nulls them on unbind. A missing id, or a toolbar or recycler of
 * the wrong class, makes the constructor throw. A second unbind throws because the stored fragment
 * is already null.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.zallano.R;

public class SelectDestinationFragment_ViewBinding implements Unbinder {
    public SelectDestinationFragment fragment;

    public SelectDestinationFragment_ViewBinding(SelectDestinationFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The progress and empty views are stored as plain Views, so any view class is accepted
        // under these two ids.
        fragment.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        fragment.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        fragment.mRecyclerView = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectDestinationFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mToolbar = null;
        fragment.mProgressView = null;
        fragment.mEmptyView = null;
        fragment.mRecyclerView = null;
    }
}
