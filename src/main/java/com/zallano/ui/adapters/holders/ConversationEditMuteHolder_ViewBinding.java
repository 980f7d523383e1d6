/*
 * Binds and clears the title, subtitle and switch fields of a ConversationEditMuteHolder; the
 * holder's listener field is not touched in either direction.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ConversationEditMuteHolder_ViewBinding implements Unbinder {

  public ConversationEditMuteHolder target;

  public ConversationEditMuteHolder_ViewBinding(
      ConversationEditMuteHolder target,
      View source
  ) {
    this.target = target;

    // Each view is fetched by id and cast to the field's type; a missing id or a wrong type fails
    // with a message naming the field.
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
    // The switch must be an androidx SwitchCompat, so the platform Switch cannot fill this slot.
    target.mSwitchCompat = Utils.castView(
        Utils.findRequiredView(source, R.id.switch_compat, "field 'mSwitchCompat'"),
        R.id.switch_compat, "field 'mSwitchCompat'",
        SwitchCompat.class
    );
  }

  @Override
  public void unbind() {
    ConversationEditMuteHolder target = this.target;
    // Throws when called a second time, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three view fields are cleared; listener keeps its value.
    target.mTitle = null;
    target.mSubTitle = null;
    target.mSwitchCompat = null;
  }
}
