/*
 * Binds WorkspaceInviteChannelFragment's views: the recycler view is required, while the toolbar
 * is looked up with a plain findViewById and may be absent. unbind nulls both fields and throws if
 * it is called twice.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class WorkspaceInviteChannelFragment_ViewBinding implements Unbinder {
  public WorkspaceInviteChannelFragment target;

  public WorkspaceInviteChannelFragment_ViewBinding(
      WorkspaceInviteChannelFragment target, View source) {
    this.target = target;

    // A missing toolbar gives a null view here, which leaves mToolbar null instead of failing the
    // bind.
    target.mToolbar = Utils.castView(source.findViewById(R.id.toolbar), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"),
        R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkspaceInviteChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
