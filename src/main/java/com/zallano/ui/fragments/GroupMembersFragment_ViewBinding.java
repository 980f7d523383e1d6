/*
 * Binds GroupMembersFragment's toolbar, list, empty text and progress bar to an inflated layout,
 * and clears them on unbind. The constructor throws if any view is missing or has the wrong type.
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

public class GroupMembersFragment_ViewBinding implements Unbinder {
  private GroupMembersFragment target;

  public GroupMembersFragment_ViewBinding(GroupMembersFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is absent or the view is not of the field's type.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mProgressView = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'"), R.id.progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GroupMembersFragment target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mProgressView = null;
  }
}
