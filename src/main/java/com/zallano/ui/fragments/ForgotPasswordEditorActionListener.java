/*
 * Lets the Done key on the soft keyboard submit the forgot-password form.
 */
package com.zallano.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {

    public final ForgotPasswordFragment fragment;

    public ForgotPasswordEditorActionListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int defaultValue = ForgotPasswordFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // Any other action returns false, leaving the event to default handling. Done is consumed
        // after submit runs.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.fragment.submit();
        return true;
    }
}
