package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import app.click.ViewFinder;
import com.zallano.R;

/**
 * Assigns the fragment's view fields from the inflated layout. Each description string names the
 * field it fills.
 */
public class ResetPasswordFragment_ViewBinding implements Unbinder {
    public ResetPasswordFragment fragment;

    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.toolbar, "field 'mToolbar'"), R.ViewIds.toolbar, "field 'mToolbar'", Toolbar.class);
        fragment.mPasswordInputLayout = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.password_input_layout, "field 'mPasswordInputLayout'"), R.ViewIds.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
        fragment.mPasswordEditText = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.password_edit_text, "field 'mPasswordEditText'"), R.ViewIds.password_edit_text, "field 'mPasswordEditText'", EditText.class);
        fragment.mChangeButton = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.change_button, "field 'mChangeButton'"), R.ViewIds.change_button, "field 'mChangeButton'", Button.class);
        // The container is bound as a plain View without a type check. The fragment casts it to
        // ViewGroup when styling, so the layout element must be a ViewGroup.
        fragment.mResetPasswordContainer = ViewFinder.findRequiredView(source, R.ViewIds.reset_password_container, "field 'mResetPasswordContainer'");
        fragment.mProgressBar = ViewFinder.findRequiredViewAsType(ViewFinder.findRequiredView(source, R.ViewIds.progress, "field 'mProgressBar'"), R.ViewIds.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Clearing the reference first makes a second unbind throw. Afterwards all six view fields
        // are null.
        ResetPasswordFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mToolbar = null;
        fragment.mPasswordInputLayout = null;
        fragment.mPasswordEditText = null;
        fragment.mChangeButton = null;
        fragment.mResetPasswordContainer = null;
        fragment.mProgressBar = null;
    }
}
