package com.zallano.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Objects;

public final class EditorActionListener implements TextView.OnEditorActionListener {
	public final ResetPasswordFragment fragment;

	public EditorActionListener(ResetPasswordFragment resetPasswordFragment) {
		this.fragment = resetPasswordFragment;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		ResetPasswordFragment passwordFragment = fragment;
		int defaultState = ResetPasswordFragment.DEFAULT_STATE;
		Objects.requireNonNull(passwordFragment);
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			// Other actions return false so the default editor handling still runs; Done is
			// consumed after submitting.
			return false;
		}
		passwordFragment.submitPassword();
		return true;
	}
}
