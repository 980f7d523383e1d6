/*
 * Copies the five dialog views from an inflated layout into the dialog's public fields, and clears
 * them again when unbind is called.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ConfirmationDialog_ViewBinding implements Unbinder {
  public ConfirmationDialog target;

  public ConfirmationDialog_ViewBinding(ConfirmationDialog target, View source) {
    this.target = target;

    // A required view throws if its id is missing from the layout. The checkbox uses plain
    // findViewById, so a layout without it leaves the field null.
    target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
    target.mMessageView = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mMessageView'"), R.id.message, "field 'mMessageView'", TextView.class);
    target.mCheckBox = Utils.castView(source.findViewById(R.id.checkbox), R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
    target.mPositiveButton = Utils.castView(Utils.findRequiredView(source, R.id.button_positive, "field 'mPositiveButton'"), R.id.button_positive, "field 'mPositiveButton'", TextView.class);
    target.mNegativeButton = Utils.castView(Utils.findRequiredView(source, R.id.button_negative, "field 'mNegativeButton'"), R.id.button_negative, "field 'mNegativeButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmationDialog target = this.target;
    // A second unbind throws. target is cleared first, which makes each binding usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mMessageView = null;
    target.mCheckBox = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
  }
}
