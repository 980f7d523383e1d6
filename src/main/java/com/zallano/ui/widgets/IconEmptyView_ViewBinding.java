/*
 * Binds and releases the four child views of an IconEmptyView by id. The container is kept as a
 * plain View and needs no cast. Every lookup is required and throws when the id is missing.
 */
package com.zallano.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class IconEmptyView_ViewBinding implements Unbinder {
  public IconEmptyView target;

  public IconEmptyView_ViewBinding(IconEmptyView target, View source) {
    this.target = target;

    target.mContainerView = Utils.findRequiredView(source, R.id.container, "field 'mContainerView'");
    target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
    target.mIconView = Utils.castView(Utils.findRequiredView(source, R.id.icon, "field 'mIconView'"), R.id.icon, "field 'mIconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call throw instead of
    // repeating.
    this.target = null;

    target.mContainerView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mIconView = null;
  }
}
