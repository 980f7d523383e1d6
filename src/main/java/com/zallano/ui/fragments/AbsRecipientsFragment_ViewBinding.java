/*
 * Binds AbsRecipientsFragment's five view fields to the inflated recipients layout and releases
 * them again. The constructor looks up each required id in the source view and casts it to the
 * field's type. unbind sets every field to null and drops the target, so the views are not held
 * after the view is destroyed.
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
import com.zallano.ui.widgets.chips.RecipientChipsView;

public class AbsRecipientsFragment_ViewBinding implements Unbinder {
  public AbsRecipientsFragment target;

  public AbsRecipientsFragment_ViewBinding(AbsRecipientsFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and castView throws if the view has another
    // type, so a changed layout fails here at bind time.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mProgressView = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'"), R.id.progress, "field 'mProgressView'", ProgressBar.class);
    target.mRecipientChipsView = Utils.castView(Utils.findRequiredView(source, R.id.chips, "field 'mRecipientChipsView'"), R.id.chips, "field 'mRecipientChipsView'", RecipientChipsView.class);
  }

  @Override
  public void unbind() {
    AbsRecipientsFragment target = this.target;
    // Clearing the target first makes a second unbind call throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mProgressView = null;
    target.mRecipientChipsView = null;
  }
}
