/*
 * Binds the toolbar, list, progress bar and illustrated empty view of the inflated layout into the
 * fragment's fields, and nulls all four again in unbind. Every lookup is a required one, so each
 * id must be present in the layout, with the matching view type where one is given.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

public class AddChannelFragment_ViewBinding implements Unbinder {
  public AddChannelFragment target;

  public AddChannelFragment_ViewBinding(AddChannelFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IllustrationEmptyView.class);
  }

  @Override
  public void unbind() {
    AddChannelFragment target = this.target;
    // The first unbind nulls target, so any later call throws here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
