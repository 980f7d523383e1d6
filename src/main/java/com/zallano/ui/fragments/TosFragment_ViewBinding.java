/*
 * Ties the toolbar, terms text, button and footer fields of TosFragment to views in an inflated
 * layout, and nulls them again on unbind. A binding can be unbound only once.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class TosFragment_ViewBinding implements Unbinder {
  public TosFragment target;

  @UiThread
  public TosFragment_ViewBinding(TosFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has a different type, so all four IDs
    // must be in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTosTextView = Utils.findRequiredViewAsType(source, R.id.tos_text, "field 'mTosTextView'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mFooterTextView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooterTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TosFragment target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTosTextView = null;
    target.mButton = null;
    target.mFooterTextView = null;
  }
}
