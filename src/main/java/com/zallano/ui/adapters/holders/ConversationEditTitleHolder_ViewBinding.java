/*
 * Fills the title and subtitle fields of a ConversationEditTitleHolder from a source view and
 * nulls them again in unbind().
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ConversationEditTitleHolder_ViewBinding implements Unbinder {

  public ConversationEditTitleHolder target;

  public ConversationEditTitleHolder_ViewBinding(
      ConversationEditTitleHolder target,
      View source
  ) {
    this.target = target;

    // Both fields need a TextView under their id; a missing view or a different type stops the
    // binding with a message naming the field.
    target.mTitle = Utils.castView(
        Utils.findRequiredView(source, R.id.title, "field 'mTitle'"),
        R.id.title, "field 'mTitle'",
        TextView.class
    );
    target.mSubTitle = Utils.castView(
        Utils.findRequiredView(source, R.id.subtitle, "field 'mSubTitle'"),
        R.id.subtitle, "field 'mSubTitle'",
        TextView.class
    );
  }

  @Override
  public void unbind() {
    ConversationEditTitleHolder target = this.target;
    // Guards against a double unbind(): the first call clears target, so a second one throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;

  }
}
