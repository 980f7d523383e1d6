/*
 * Binds the four views of UserImportFragment's layout into its public fields and releases them
 * again. The constructor looks each view up by id and casts it to the field's type, and unbind
 * nulls the fields so the fragment holds no view references after its view is gone.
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

public class UserImportFragment_ViewBinding implements Unbinder {
  public UserImportFragment target;

  public UserImportFragment_ViewBinding(UserImportFragment target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing, so the layout
    // must contain all four ids.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar,
        "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView =
        Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler,
            "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressView =
        Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'"), R.id.progress,
            "field 'mProgressView'", ProgressBar.class);
    target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty,
        "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    UserImportFragment target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressView = null;
    target.mEmptyView = null;
  }
}
