/*
 * Binds the three view fields of a ContactButtonHolder by id from a source view and clears them on
 * unbind(). The constructor and unbind() touch the same three fields, so a field added to the
 * holder needs a line in both.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ContactButtonHolder_ViewBinding implements Unbinder {

  public ContactButtonHolder target;

  public ContactButtonHolder_ViewBinding(ContactButtonHolder target, View source) {
    this.target = target;

    // Each lookup both requires the id to exist and checks the view's class; the quoted field name
    // is used only in the failure message.
    target.mIconView = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIconView'"), R.id.icon, "field 'mIconView'", ImageView.class);
    target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
  }

  @Override
  public void unbind() {

    ContactButtonHolder target = this.target;
    // Throws IllegalStateException if unbind() already ran, since the first call leaves target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mIconView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
  }
}
