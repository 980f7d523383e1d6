/*
 * Binds RegisterFragment's toolbar and progress bar, both required, from an inflated view, and
 * clears them on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    public RegisterFragment target;

    public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        RegisterFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws IllegalStateException
        // rather than repeating the clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mProgressBar = null;
    }
}
