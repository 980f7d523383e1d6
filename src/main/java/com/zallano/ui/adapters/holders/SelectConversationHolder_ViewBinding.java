/*
 * Binds the name and avatar fields of a SelectConversationHolder from its row view, checking each
 * view's type, and clears them on unbind. A missing id or a wrong type fails at construction with
 * an exception naming the field. unbind throws if called again after the bindings are cleared.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public class SelectConversationHolder_ViewBinding implements Unbinder {
    public SelectConversationHolder target;

    public SelectConversationHolder_ViewBinding(SelectConversationHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
        target.mAvatarView = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView'"), R.id.avatar, "field 'mAvatarView'", AvatarView.class);
    }

    @Override
    public void unbind() {
        SelectConversationHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mAvatarView = null;
    }
}
