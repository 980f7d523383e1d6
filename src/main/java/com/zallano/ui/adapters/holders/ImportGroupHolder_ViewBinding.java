/*
 * Binds the name, icon and description fields of an ImportGroupHolder from a source view and
 * clears them in unbind().
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ImportGroupHolder_ViewBinding implements Unbinder {
  public ImportGroupHolder target;

  public ImportGroupHolder_ViewBinding(ImportGroupHolder target, View source) {
    this.target = target;

    // Each view must exist under its id and match the field's type; otherwise findRequiredView or
    // castView fails with a message naming the field.
    target.mName = Utils.castView(Utils.findRequiredView(source, R.id.tv_name, "field 'mName'"), R.id.tv_name, "field 'mName'", TextView.class);
    target.mIcon = Utils.castView(Utils.findRequiredView(source, R.id.iv_icon, "field 'mIcon'"), R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mDescription = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ImportGroupHolder target = this.target;
    // The null check makes unbind() a one-time call: the first clears target and a second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mIcon = null;
    target.mDescription = null;
  }
}
