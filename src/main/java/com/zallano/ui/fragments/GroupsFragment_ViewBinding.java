/*
 * Binds a GroupsFragment's list, progress bar and empty-state view to views found under a root
 * view, and clears those references on unbind. The constructor fills the fields, and unbind nulls
 * them and works only once.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

import butterknife.internal.Utils;

public class GroupsFragment_ViewBinding implements Unbinder {
  public GroupsFragment target;

  public GroupsFragment_ViewBinding(GroupsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IllustrationEmptyView.class);
  }

  @Override
  public void unbind() {
    GroupsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
