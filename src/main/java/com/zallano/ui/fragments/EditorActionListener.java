package com.zallano.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Objects;

public final class EditorActionListener implements TextView.OnEditorActionListener {
	public final ResetPasswordFragment fragment;

	public EditorActionListener(ResetPasswordFragment resetPasswordFragment) {
		this.fragment = resetPasswordFragment;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		ResetPasswordFragment this$0 = fragment;
		int i2 = ResetPasswordFragment.DEFAULT_STATE;
		Objects.requireNonNull(this$0);
		// 6 is EditorInfo.IME_ACTION_DONE
		if (i != 6) {
			// Other actions return false so the default editor handling still runs; Done is
			// consumed after submitting.
			return false;
		}
		this$0.submitPassword();
		return true;
	}
}
