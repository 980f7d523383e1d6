/*
 * Assigns AbsUserManagementFragment's toolbar, recycler, progress and empty views from a root view
 * by id; the constructor fails when a view is missing or has another type. unbind nulls those four
 * fields and the stored target, and a second call throws.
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

public class AbsUserManagementFragment_ViewBinding implements Unbinder {
  public AbsUserManagementFragment target;

  public AbsUserManagementFragment_ViewBinding(AbsUserManagementFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'"), R.id.progress, "field 'mProgressView'", ProgressBar.class);
    target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsUserManagementFragment target = this.target;
    // This guard allows unbind to run only once; the target reference is cleared before its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mEmptyView = null;
  }
}
