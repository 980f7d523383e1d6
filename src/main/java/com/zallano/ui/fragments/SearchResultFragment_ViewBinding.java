/*
 * Finds the recycler, progress bar and empty view by id in the given root view and puts them into
 * the fragment's fields. unbind() sets those fields back to null.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

import butterknife.internal.Utils;

public class SearchResultFragment_ViewBinding implements Unbinder {
  public SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IllustrationEmptyView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // The target is set to null on the first call, so a second unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
