/*
 * Looks up the four views of a JoinChannelHolder by id, casts each to its field type and stores
 * it; unbind() clears all four, once only.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class JoinChannelHolder_ViewBinding implements Unbinder {

  public JoinChannelHolder target;

  public JoinChannelHolder_ViewBinding(JoinChannelHolder target, View source) {
    this.target = target;

    target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
    target.mIconView = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIconView'"), R.id.icon, "field 'mIconView'", ImageView.class);
    target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
    // The create/join button is typed as a TextView, so the layout may use a Button there, but not
    // a view that lacks text.
    target.mCreateJoinButton = Utils.castView(Utils.findRequiredView(source, R.id.create_join_button, "field 'mCreateJoinButton'"), R.id.create_join_button, "field 'mCreateJoinButton'", TextView.class);
  }

  @Override
  public void unbind() {

    JoinChannelHolder target = this.target;
    // target acts as the bound flag: after the first unbind() it is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the holder from pointing at views after unbinding; a field
    // added to the holder needs a line here and in the constructor.
    target.mNameView = null;
    target.mIconView = null;
    target.mDescriptionView = null;
    target.mCreateJoinButton = null;
  }
}
