/*
 * Assigns the TextView at R.id.text to UserDetailInfoHolder.mTextView and clears it in unbind.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.Utils;

public class UserDetailInfoHolder_ViewBinding implements Unbinder {
    public UserDetailInfoHolder target;

    @UiThread
    public UserDetailInfoHolder_ViewBinding(UserDetailInfoHolder target, View source) {
        this.target = target;

        // The lookup is required, so a layout without R.id.text fails here.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailInfoHolder target = this.target;
        // unbind works once; target is nulled afterwards, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
