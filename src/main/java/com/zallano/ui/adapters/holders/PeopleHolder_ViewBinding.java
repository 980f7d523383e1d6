/*
 * Connects a PeopleHolder to six child views of its row. The constructor looks each one up by id
 * in the given source view, checks its type and stores it in the holder's matching field. unbind
 * later clears those fields again. Build it once per holder and source view, and call unbind at
 * most once.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public class PeopleHolder_ViewBinding implements Unbinder {
    public PeopleHolder target;

    public PeopleHolder_ViewBinding(PeopleHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent from the
        // source view or the view found has another type, so the layout must hold all six ids with
        // these types.
        target.mAvatar = Utils.castView(Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar'"), R.id.avatar, "field 'mAvatar'", AvatarView.class);
        target.mName = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
        target.mDescription = Utils.castView(Utils.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'", TextView.class);
        target.mPending = Utils.castView(Utils.findRequiredView(source, R.id.pending, "field 'mPending'"), R.id.pending, "field 'mPending'", TextView.class);
        target.mTimeOffView = Utils.castView(Utils.findRequiredView(source, R.id.time_off, "field 'mTimeOffView'"), R.id.time_off, "field 'mTimeOffView'", TextView.class);
        target.mSendMessage = Utils.castView(Utils.findRequiredView(source, R.id.message, "field 'mSendMessage'"), R.id.message, "field 'mSendMessage'", ImageView.class);
    }

    @Override
    public void unbind() {
        PeopleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mName = null;
        target.mDescription = null;
        target.mPending = null;
        target.mTimeOffView = null;
        target.mSendMessage = null;
    }
}
