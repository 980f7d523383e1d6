/*
 * Looks up the avatar, name and description views of a GroupHolder by id and casts them to their
 * field types; unbind() clears them, once only.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.avatar.AvatarView;

public class GroupHolder_ViewBinding implements Unbinder {

  public GroupHolder target;

  public GroupHolder_ViewBinding(GroupHolder target, View source) {
    this.target = target;

    // Custom widget types are checked as well: avatar must be an AvatarView and description a
    // SmartListTextView, or castView fails with a message naming the field.
    target.avatar = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'", TextView.class);
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'description'"), R.id.description, "field 'description'", SmartListTextView.class);
  }

  @Override
  public void unbind() {

    GroupHolder target = this.target;
    // target is null after the first unbind(), so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to the row's views.
    target.avatar = null;
    target.name = null;
    target.description = null;
  }
}
