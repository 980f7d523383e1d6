/*
 * Binds the name and double-avatar fields of a SelectGroupHolder from its row view and clears them
 * on unbind. The avatar id is cast to DoubleAvatarView, so the row layout must use that type under
 * that id. A mismatch fails at construction, and a second unbind throws.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.DoubleAvatarView;

public class SelectGroupHolder_ViewBinding implements Unbinder {
    public SelectGroupHolder target;

    public SelectGroupHolder_ViewBinding(SelectGroupHolder target, View source) {
        this.target = target;

        target.mNameView = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'", TextView.class);
        target.mDoubleAvatarView = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mDoubleAvatarView'"), R.id.avatar, "field 'mDoubleAvatarView'", DoubleAvatarView.class);
    }

    @Override
    public void unbind() {
        SelectGroupHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mDoubleAvatarView = null;
    }
}
