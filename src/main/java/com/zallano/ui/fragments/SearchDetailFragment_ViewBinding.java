/*
 * Binds the six views SearchDetailFragment uses, namely toolbar, list, progress bar, empty view,
 * open button and closed banner, and clears them on unbind. Every lookup is required, so a layout
 * missing any of these ids fails at construction.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class SearchDetailFragment_ViewBinding implements Unbinder {
    public SearchDetailFragment target;

    public SearchDetailFragment_ViewBinding(SearchDetailFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressBar.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
        // The open control is bound as a TextView rather than a Button; the closed banner below is
        // taken as an untyped view.
        target.mOpenButton = Utils.findRequiredViewAsType(source, R.id.open, "field 'mOpenButton'", TextView.class);
        target.mClosedBannerView = Utils.findRequiredView(source, R.id.closed_banner, "field 'mClosedBannerView'");
    }

    @Override
    public void unbind() {
        SearchDetailFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mEmptyView = null;
        target.mOpenButton = null;
        target.mClosedBannerView = null;
    }
}
