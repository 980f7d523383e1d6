/*
 * Binds a UserHolder's avatar, name and description views from list_item_regular_recipient and
 * releases them on unbind. ButterKnife.bind in UserHolder locates this class by its name.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public class GroupMembersAdapter$UserHolder_ViewBinding implements Unbinder {
    public GroupMembersAdapter.UserHolder target;

    public GroupMembersAdapter$UserHolder_ViewBinding(GroupMembersAdapter.UserHolder target, View source) {
        this.target = target;
        // castView throws if the avatar id resolves to something other than an AvatarView, so
        // layout errors show up when the holder is built.
        target.mAvatar = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'", AvatarView.class);
        target.mName = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
        target.mDescription = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupMembersAdapter.UserHolder target = this.target;
        // Calling unbind twice throws, because target is null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAvatar = null;
        target.mName = null;
        target.mDescription = null;
    }
}
