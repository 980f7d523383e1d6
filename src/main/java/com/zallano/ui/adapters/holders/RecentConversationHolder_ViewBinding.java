/*
 * Fills and clears the four view fields of a RecentConversationHolder. The constructor finds each
 * view by id in the row's source view, checks that it has the field's type and stores it. unbind
 * drops all four references and the holder link, and throws if called a second time.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.DoubleAvatarView;

public class RecentConversationHolder_ViewBinding implements Unbinder {
    public RecentConversationHolder target;

    public RecentConversationHolder_ViewBinding(RecentConversationHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails here with an exception naming the field,
        // so the layout must declare the avatar id as a DoubleAvatarView.
        target.mAvatarView = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatarView'"), R.id.avatar, "field 'mAvatarView'", DoubleAvatarView.class);
        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
        target.mDescriptionView = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescriptionView'"), R.id.description, "field 'mDescriptionView'", TextView.class);
        target.mArchivedView = Utils.castView(Utils.findRequiredView(source, R.id.archived, "field 'mArchivedView'"), R.id.archived, "field 'mArchivedView'", TextView.class);
    }

    @Override
    public void unbind() {
        RecentConversationHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mArchivedView = null;
    }
}
