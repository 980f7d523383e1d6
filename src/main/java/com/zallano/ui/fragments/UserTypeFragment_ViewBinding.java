/*
 * Binds the toolbar and recycler view of UserTypeFragment's layout into its public fields, looking
 * each up as a required view and casting it to its type. unbind sets both fields back to null.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class UserTypeFragment_ViewBinding implements Unbinder {
  public UserTypeFragment target;

  public UserTypeFragment_ViewBinding(UserTypeFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar,
        "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView =
        Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler,
            "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserTypeFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
