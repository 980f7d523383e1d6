/*
 * Binds the footer's text field from a source view and clears it in unbind().
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class JoinChannelFooterHolder_ViewBinding implements Unbinder {
  public JoinChannelFooterHolder target;

  public JoinChannelFooterHolder_ViewBinding(JoinChannelFooterHolder target, View source) {
    this.target = target;

    // R.id.text must be a TextView in the source view, or binding fails with a message naming
    // mTextView.
    target.mTextView = Utils.castView(Utils.findRequiredView(source, R.id.text, "field 'mTextView'"), R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    JoinChannelFooterHolder target = this.target;
    // Throws on a second unbind(), since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
