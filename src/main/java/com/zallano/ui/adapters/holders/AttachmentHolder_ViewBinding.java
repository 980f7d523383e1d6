/*
 * Connects AttachmentHolder to its AttachmentView: the constructor finds R.id.attachment in the
 * source view and assigns it to mAttachmentView, and unbind nulls that field and the target.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.AttachmentView;

import butterknife.internal.Utils;

public class AttachmentHolder_ViewBinding implements Unbinder {
    public AttachmentHolder target;

    @UiThread
    public AttachmentHolder_ViewBinding(AttachmentHolder target, View source) {
        this.target = target;

        target.mAttachmentView = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'mAttachmentView'", AttachmentView.class);
    }

    @Override
    public void unbind() {
        AttachmentHolder target = this.target;
        // Calling unbind twice throws IllegalStateException, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAttachmentView = null;
    }
}
