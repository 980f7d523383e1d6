/*
 * Binds the eleven views RegisterFormFragment uses and clears them on unbind. Every lookup is
 * required, so a layout lacking any of these ids fails while the binding is constructed. The
 * unbind method nulls the stored target before the fields, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;

public class RegisterFormFragment_ViewBinding implements Unbinder {
    public RegisterFormFragment target;

    public RegisterFormFragment_ViewBinding(RegisterFormFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEmailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_input_layout, "field 'mEmailInputLayout'", TextInputLayout.class);
        // Bound as AutoCompleteTextView; the fragment passes this field to EmailSuggestionHelper
        // and sets autofill hints on it.
        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'mEmailEditText'", AutoCompleteTextView.class);
        target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'mPasswordEditText'", EditText.class);
        target.mSignInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_button, "field 'mSignInButton'", Button.class);
        // Fetched as a plain view with no type check, yet the fragment casts it to ViewGroup for
        // setupFormContainer, so the layout element must be a ViewGroup.
        target.mRegisterFormContainer = Utils.findRequiredView(source, R.id.register_container, "field 'mRegisterFormContainer'");
        target.mGoogleSignInButton = Utils.findRequiredViewAsType(source, R.id.google_sign_in_button, "field 'mGoogleSignInButton'", Button.class);
        target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNextButton'", Button.class);
        target.mOrDivider = Utils.findRequiredView(source, R.id.or_divider, "field 'mOrDivider'");
        target.mEmailSuggestionButton = Utils.findRequiredView(source, R.id.email_suggestion_button, "field 'mEmailSuggestionButton'");
    }

    @Override
    public void unbind() {
        RegisterFormFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor; any field added there must also be cleared
        // here.
        target.mToolbar = null;
        target.mEmailInputLayout = null;
        target.mEmailEditText = null;
        target.mPasswordInputLayout = null;
        target.mPasswordEditText = null;
        target.mSignInButton = null;
        target.mRegisterFormContainer = null;
        target.mGoogleSignInButton = null;
        target.mNextButton = null;
        target.mOrDivider = null;
        target.mEmailSuggestionButton = null;
    }
}
