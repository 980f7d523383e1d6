/*
 * Connects a LoginFragment to twelve views under a root view: the toolbar, the email and password
 * layouts and fields, the sign-in, forgot-password and Google sign-in buttons, the form container,
 * the progress bar, the divider and the email suggestion view. The constructor fills those fields
 * and unbind nulls the same twelve.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;

import butterknife.internal.Utils;

public class LoginFragment_ViewBinding implements Unbinder {
  public LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'mEmailInputLayout'", TextInputLayout.class);
    // The email field is bound as an AutoCompleteTextView and the password field as a plain
    // EditText. The view under each id must be of the matching class, or construction throws.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", AutoCompleteTextView.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordEditText'", EditText.class);
    target.mSignInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'mSignInButton'", Button.class);
    target.mForgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.forgot_password_button, "field 'mForgotPasswordButton'", Button.class);
    // The container, divider and suggestion view are fetched as plain Views with no class check,
    // so any view type under those ids is accepted.
    target.mLoginFormContainer = Utils.findRequiredView(source, R.id.login_container, "field 'mLoginFormContainer'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mGoogleSignInButton = Utils.findRequiredViewAsType(source, R.id.google_sign_in_button, "field 'mGoogleSignInButton'", Button.class);
    target.mOrDivider = Utils.findRequiredView(source, R.id.or_divider, "field 'mOrDivider'");
    target.mEmailSuggestionButton = Utils.findRequiredView(source, R.id.email_suggestion_button, "field 'mEmailSuggestionButton'");
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Throws once the bindings are cleared, so unbind may run only once per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no bound view after
    // unbind.
    target.mToolbar = null;
    target.mEmailInputLayout = null;
    target.mEmailEditText = null;
    target.mPasswordInputLayout = null;
    target.mPasswordEditText = null;
    target.mSignInButton = null;
    target.mForgotPasswordButton = null;
    target.mLoginFormContainer = null;
    target.mProgressBar = null;
    target.mGoogleSignInButton = null;
    target.mOrDivider = null;
    target.mEmailSuggestionButton = null;
  }
}
