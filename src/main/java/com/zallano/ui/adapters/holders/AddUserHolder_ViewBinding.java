/*
 * Fills and later clears the view fields of an AddUserHolder. The constructor looks up each view
 * by id in the source view and casts it to the field's type, and unbind() nulls the fields.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class AddUserHolder_ViewBinding implements Unbinder {
  public AddUserHolder target;

  public AddUserHolder_ViewBinding(AddUserHolder target, View source) {
    this.target = target;

    // findRequiredView fails with a message quoting "field 'mIcon'" if the id is absent, and
    // castView fails the same way if the view is not an ImageView.
    target.mIcon = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIcon'"), R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AddUserHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
  }
}
