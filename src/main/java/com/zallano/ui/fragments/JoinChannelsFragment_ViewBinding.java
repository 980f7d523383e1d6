/*
 * Stores a JoinChannelsFragment's toolbar, channel container, list, Next button, progress bar and
 * empty view from a root view into its fields, then nulls all six on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.IconEmptyView;

import butterknife.internal.Utils;

public class JoinChannelsFragment_ViewBinding implements Unbinder {
  public JoinChannelsFragment target;

  public JoinChannelsFragment_ViewBinding(JoinChannelsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The container is taken as a plain View with no type check. Every other lookup also checks
    // the view's class and throws on a mismatch.
    target.mJoinChannelsContainer = Utils.findRequiredView(source, R.id.join_channels_container, "field 'mJoinChannelsContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNextButton'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IconEmptyView.class);
  }

  @Override
  public void unbind() {
    JoinChannelsFragment target = this.target;
    // target becomes null before the fields are cleared, so calling unbind twice throws here
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mJoinChannelsContainer = null;
    target.mRecyclerView = null;
    target.mNextButton = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
