/*
 * Looks up the start, center and end action image views of an ActionsView from a source view when
 * constructed, and clears those fields again on unbind.
 */
package com.zallano.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.zallano.R;

import binding.internal.ViewUtils;

public class ActionsView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks that the bindings are gone.
     */
    public ActionsView target;

    public ActionsView_ViewBinding(ActionsView target, View source) {
        this.target = target;

        target.mStartActionView = ViewUtils.findRequiredViewAsType(source, R.id.action_start, "field 'mStartActionView'", ImageView.class);
        target.mCenterActionView = ViewUtils.findRequiredViewAsType(source, R.id.action_center, "field 'mCenterActionView'", ImageView.class);
        target.mEndActionView = ViewUtils.findRequiredViewAsType(source, R.id.action_end, "field 'mEndActionView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ActionsView target = this.target;
        // A second unbind call fails here, because the first call already nulled the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartActionView = null;
        target.mCenterActionView = null;
        target.mEndActionView = null;
    }
}
