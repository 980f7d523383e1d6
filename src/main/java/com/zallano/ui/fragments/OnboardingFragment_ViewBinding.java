/*
 * Binds OnboardingFragment's login and register buttons from an inflated view and clears them
 * again. Both lookups are required, so a layout lacking either id fails while the binding is
 * constructed.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
    public OnboardingFragment target;

    public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
        this.target = target;

        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
        target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'mRegisterButton'", Button.class);
    }

    @Override
    public void unbind() {
        OnboardingFragment target = this.target;
        // The stored target is nulled before the fields are cleared, so a second unbind finds it
        // null and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoginButton = null;
        target.mRegisterButton = null;
    }
}
