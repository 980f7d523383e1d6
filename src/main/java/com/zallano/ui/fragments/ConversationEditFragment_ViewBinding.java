/*
 * Connects ConversationEditFragment's mToolbar, mRecyclerView and mProgressBar to the views with
 * IDs toolbar, recycler and progress, and clears them on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class ConversationEditFragment_ViewBinding implements Unbinder {
  public ConversationEditFragment target;

  /**
   * findRequiredView fails if any of the three views is absent, so any layout bound here must
   * contain all three IDs.
   */
  public ConversationEditFragment_ViewBinding(ConversationEditFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'"), R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * target is cleared before the fields, so a second unbind throws IllegalStateException instead
   * of touching the fragment again.
   */
  @Override
  public void unbind() {
    ConversationEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
