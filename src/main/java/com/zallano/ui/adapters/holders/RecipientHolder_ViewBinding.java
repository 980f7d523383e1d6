/*
 * Fills the four view fields of a RecipientHolder from its row view and clears them in unbind. The
 * description must be a SmartListTextView, since RecipientHolder reads its smartListText
 * formatter. The type check here rejects a plain TextView with an exception naming the field.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.avatar.AvatarView;

public class RecipientHolder_ViewBinding implements Unbinder {
    public RecipientHolder target;

    public RecipientHolder_ViewBinding(RecipientHolder target, View source) {
        this.target = target;

        target.mAvatarView = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView'"), R.id.avatar, "field 'mAvatarView'", AvatarView.class);
        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
        target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", SmartListTextView.class);
        target.mPendingView = Utils.castView(Utils.findRequiredView(source, R.id.pending, "field 'mPendingView'"), R.id.pending, "field 'mPendingView'", TextView.class);
    }

    @Override
    public void unbind() {
        RecipientHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The link is cleared before the fields so that a repeated unbind throws at the check
        // above.
        this.target = null;

        target.mAvatarView = null;
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mPendingView = null;
    }
}
