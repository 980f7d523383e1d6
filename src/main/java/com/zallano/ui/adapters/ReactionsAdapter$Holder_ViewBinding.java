/*
 * Binds the reaction TextView of ReactionsAdapter.Holder: the constructor looks up R.id.reaction
 * in the source view and stores it in mReaction, and unbind clears it.
 */
package com.zallano.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class ReactionsAdapter$Holder_ViewBinding implements Unbinder {
    public ReactionsAdapter.Holder target;

    @UiThread
    public ReactionsAdapter$Holder_ViewBinding(ReactionsAdapter.Holder target, View source) {
        this.target = target;

        target.mReaction = Utils.findRequiredViewAsType(source, R.id.reaction, "field 'mReaction'", TextView.class);
    }

    @Override
    public void unbind() {
        ReactionsAdapter.Holder target = this.target;
        // A second unbind throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReaction = null;
    }
}
