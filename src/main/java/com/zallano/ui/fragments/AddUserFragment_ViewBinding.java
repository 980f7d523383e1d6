/*
 * Connects AddUserFragment's mToolbar and mRecyclerView to the views with IDs toolbar and recycler
 * in the inflated layout, and clears them again on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class AddUserFragment_ViewBinding implements Unbinder {
  public AddUserFragment target;

  /**
   * findRequiredView fails when a view is missing, so the layout must contain both IDs.
   */
  public AddUserFragment_ViewBinding(AddUserFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * target is cleared first, so a second unbind throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AddUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
