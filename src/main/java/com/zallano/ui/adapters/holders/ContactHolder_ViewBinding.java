/*
 * Looks up and casts the three views of a ContactHolder from a source view, and unbind() releases
 * them; a binding can be cleared only once.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public class ContactHolder_ViewBinding implements Unbinder {

  public ContactHolder target;

  public ContactHolder_ViewBinding(ContactHolder target, View source) {
    this.target = target;

    // castView requires the R.id.photo view to be an AvatarView; otherwise binding fails with a
    // message that names mPhotoView.
    target.mPhotoView = Utils.castView(Utils.findRequiredView(source, R.id.photo, "field 'mPhotoView'"), R.id.photo, "field 'mPhotoView'", AvatarView.class);
    target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
  }

  @Override
  public void unbind() {

    ContactHolder target = this.target;
    // target doubles as the still-bound flag: null means unbind() already ran, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so using the holder again needs a fresh
    // binding.
    target.mPhotoView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
  }
}
