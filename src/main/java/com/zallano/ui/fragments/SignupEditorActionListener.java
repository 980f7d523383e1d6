/*
 * Editor-action listener that submits its signup form fragment when the keyboard's Done action
 * fires.
 */
package com.zallano.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SignupEditorActionListener implements TextView.OnEditorActionListener {
    public final AbsSignupFormFragment fragment;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int defaultValue = AbsSignupFormFragment.DEFAULT_VALUE;
        AbsSignupFormFragment absSignupFormFragment = this.fragment;
        absSignupFormFragment.getClass();
        // Only the Done action submits. Other actions return false so the default handling still
        // runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Returning true after submitting marks the action as consumed, so the editor does not
        // also run its default Done handling.
        absSignupFormFragment.submit();
        return true;
    }

    public SignupEditorActionListener(AbsSignupFormFragment absSignupFormFragment) {
        this.fragment = absSignupFormFragment;
    }
}
