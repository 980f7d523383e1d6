/*
 * Assigns the AvatarView found at R.id.avatar to UserDetailAvatarHolder.mAvatarView when
 * constructed, and clears it again in unbind.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import butterknife.internal.Utils;

public class UserDetailAvatarHolder_ViewBinding implements Unbinder {
    public UserDetailAvatarHolder target;

    @UiThread
    public UserDetailAvatarHolder_ViewBinding(UserDetailAvatarHolder target, View source) {
        this.target = target;

        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", AvatarView.class);
    }

    @Override
    public void unbind() {
        UserDetailAvatarHolder target = this.target;
        // target is cleared after this check, so only the first unbind succeeds and later ones
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
    }
}
