/*
 * Binds the progress, empty-state and list views of the inflated layout into the fragment's
 * fields, and nulls them again in unbind. Each lookup in the constructor is a required one, so the
 * layout must contain all three ids.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.IconEmptyView;

public class AbsConversationListFragment_ViewBinding implements Unbinder {
  public AbsConversationListFragment target;

  public AbsConversationListFragment_ViewBinding(AbsConversationListFragment target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IconEmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsConversationListFragment target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call fails here instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mEmptyView = null;
    target.mRecyclerView = null;
  }
}
