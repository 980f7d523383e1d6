/*
 * Binds the fragment's progress bar from the inflated layout on construction and nulls it again in
 * unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class AcceptInviteFragment_ViewBinding implements Unbinder {
  public AcceptInviteFragment target;

  public AcceptInviteFragment_ViewBinding(AcceptInviteFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AcceptInviteFragment target = this.target;
    // Since target is nulled just below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
