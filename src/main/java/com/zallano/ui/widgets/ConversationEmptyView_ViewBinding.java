/*
 * Fills and clears the child view fields of a ConversationEmptyView. The constructor looks up each
 * id in source and casts it to the field's type, and unbind nulls the fields so the widget no
 * longer holds its children.
 */
package com.zallano.ui.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.MultipleAvatarView;

public class ConversationEmptyView_ViewBinding implements Unbinder {
  public ConversationEmptyView target;

  public ConversationEmptyView_ViewBinding(ConversationEmptyView target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, so all three views must exist in
    // the layout.
    target.mAvatarView = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView'"), R.id.avatar, "field 'mAvatarView'", MultipleAvatarView.class);
    target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
    target.mTooltipTextView = Utils.castView(Utils.findRequiredView(source, R.id.tooltip, "field 'mTooltipTextView'"), R.id.tooltip, "field 'mTooltipTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConversationEmptyView target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarView = null;
    target.mTitleView = null;
    target.mTooltipTextView = null;
  }
}
