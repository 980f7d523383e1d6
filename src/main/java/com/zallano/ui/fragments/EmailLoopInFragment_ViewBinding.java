/*
 * Connects EmailLoopInFragment's six view fields and its copy and disable click handlers to an
 * inflated layout, then undoes that on unbind. The constructor looks up each id in source. It
 * stores the copy and disable views so that unbind can later detach their listeners. unbind clears
 * every field and may run only once for each binding.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class EmailLoopInFragment_ViewBinding implements Unbinder {
  private EmailLoopInFragment target;

  private View copyView;

  private View disableView;

  public EmailLoopInFragment_ViewBinding(final EmailLoopInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and castView checks the type. A
    // layout mismatch therefore fails here at bind time instead of at first use.
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mEmailView = Utils.castView(Utils.findRequiredView(source, R.id.email, "field 'mEmailView'"), R.id.email, "field 'mEmailView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "method 'onCopyClick'");
    copyView = view;
    // doClick forwards to the fragment's handler, and the debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disable, "method 'onDisableClick'");
    disableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDisableClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoopInFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressView = null;
    target.mEmptyView = null;
    target.mContentView = null;
    target.mDescriptionView = null;
    target.mEmailView = null;

    // Detaching the listeners stops these views from keeping a reference to the fragment.
    copyView.setOnClickListener(null);
    copyView = null;
    disableView.setOnClickListener(null);
    disableView = null;
  }
}
