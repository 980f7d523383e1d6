/*
 * Wires the reset-password layout's six views into ResetPasswordFragment's public fields, then
 * nulls them on unbind. Every view is required. A missing id, or a view of another class where a
 * typed field expects one, makes the constructor throw IllegalStateException naming the field. The
 * binding keeps the fragment reference only to know what to clear, and a second unbind throws
 * because that reference is already null.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import butterknife.internal.Utils;
import com.zallano.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    public ResetPasswordFragment fragment;

    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        fragment.mPasswordInputLayout = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordInputLayout'"), R.id.password_input_layout, "field 'mPasswordInputLayout'", TextInputLayout.class);
        fragment.mPasswordEditText = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'"), R.id.password_edit_text, "field 'mPasswordEditText'", EditText.class);
        fragment.mChangeButton = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.change_button, "field 'mChangeButton'"), R.id.change_button, "field 'mChangeButton'", Button.class);
        // Bound as a plain View with no class check, since the field is declared View; the
        // fragment casts it to ViewGroup when enabling layout transitions.
        fragment.mResetPasswordContainer = Utils.findRequiredView(source, R.id.reset_password_container, "field 'mResetPasswordContainer'");
        fragment.mProgressBar = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'"), R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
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
