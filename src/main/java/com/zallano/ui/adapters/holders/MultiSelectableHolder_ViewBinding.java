/*
 * Binds the icon and name fields of a MultiSelectableHolder and clears them in unbind().
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class MultiSelectableHolder_ViewBinding implements Unbinder {

  public MultiSelectableHolder target;

  public MultiSelectableHolder_ViewBinding(MultiSelectableHolder target, View source) {
    this.target = target;

    // R.id.icon must be an ImageView and R.id.name a TextView, or binding fails with a message
    // naming the field.
    target.mIconView = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIconView'"), R.id.icon, "field 'mIconView'", ImageView.class);
    target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
  }

  @Override
  public void unbind() {

    MultiSelectableHolder target = this.target;
    // A repeated unbind() throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mNameView = null;
  }
}
