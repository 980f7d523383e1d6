/*
 * Binds PeopleFragment's toolbar, list, progress bar and empty view from an inflated view and
 * clears them on unbind. The toolbar is looked up as optional, so a layout without it leaves
 * mToolbar null, which is why the fragment null-checks it. The other three lookups are required
 * and fail construction when missing. A second unbind throws because the target is cleared first.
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

public class PeopleFragment_ViewBinding implements Unbinder {
    public PeopleFragment target;

    public PeopleFragment_ViewBinding(PeopleFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        PeopleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mEmptyView = null;
    }
}
