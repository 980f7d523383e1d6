/*
 * Binds the channel list's progress view, icon empty view and list from the inflated layout into
 * the fragment's fields, and nulls them in unbind. The progress view is taken without a type
 * check, while the other two must match their classes.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.IconEmptyView;

public class ChannelListFragment_ViewBinding implements Unbinder {
  public ChannelListFragment target;

  public ChannelListFragment_ViewBinding(ChannelListFragment target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IconEmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mEmptyView = null;
    target.mRecyclerView = null;
  }
}
