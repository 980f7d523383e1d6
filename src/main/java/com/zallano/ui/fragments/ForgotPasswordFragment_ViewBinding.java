/*
 * Binds the password-reset screen's views into the fragment's fields: the toolbar, the email input
 * layout and its edit text, the reset button, the form container and the progress bar. Every
 * lookup is a required one, so the layout must hold all six ids. unbind nulls the same fields and
 * can run only once.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  public ForgotPasswordFragment target;

  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'mEmailInputLayout'", TextInputLayout.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", EditText.class);
    target.mResetButton = Utils.findRequiredViewAsType(source, R.id.reset_button, "field 'mResetButton'", Button.class);
    // The form container is bound as a plain View with no type check, unlike the other five views.
    target.mForgotPasswordContainer = Utils.findRequiredView(source, R.id.forgot_password_container, "field 'mForgotPasswordContainer'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // target is nulled below, so repeating unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEmailInputLayout = null;
    target.mEmailEditText = null;
    target.mResetButton = null;
    target.mForgotPasswordContainer = null;
    target.mProgressBar = null;
  }
}
