/*
 * Collects a new password for a reset code, validates it, and submits it through the inherited
 * helper while a progress view replaces the form. The reset code comes from the fragment arguments
 * on first creation, and after recreation it comes from saved state, like the entered password and
 * the loading flag. A local broadcast for the set-password action is heard only between onResume
 * and onPause. It either restores the form with an error toast or opens the authentication screen
 * and finishes this activity. submitPassword and setLoading touch the bound views, so both need
 * onViewCreated to have run.
 */
package com.zallano.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.settings.AuthActionRunner;
import app.util4.CommonUtils;
import app.ui.common.FeedbackHelper;
import app.ui.input.ClearErrorTextWatcher;
import format.CounterFormatter;
import app.ui.base2.ToolbarFragment;
import app.util2.IntentExtras;
import com.zallano.util.KeyboardUtils;
import app.util2.ToolbarUtils;

/**
 * Ask for new password and reset if valid and successful.
 */
public class ResetPasswordFragment extends ToolbarFragment {

    public static final int DEFAULT_STATE = 0;

    /**
     * Keys shared by the arguments bundle and the saved-state bundle, so onCreate reads the reset
     * code with one key in both paths.
     */
    private static final String EXTRA_RESET_CODE = "extras.reset_code";
    private static final String EXTRA_PASSWORD = "extras.password";
    private static final String EXTRA_IS_LOADING = "extras.is_loading";

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.password_input_layout) public TextInputLayout mPasswordInputLayout;
    @BindView(R.id.password_edit_text) public EditText mPasswordEditText;
    @BindView(R.id.change_button) public Button mChangeButton;
    @BindView(R.id.reset_password_container) public View mResetPasswordContainer;
    @BindView(R.id.progress) public ProgressBar mProgressBar;

    public final PasswordResetReceiver passwordResetReceiver = new PasswordResetReceiver();
    public final androidx.lifecycle.ViewCrossfader viewFlipper = new androidx.lifecycle.ViewCrossfader(1);

    /**
     * Saved in onSaveInstanceState; password holds a value only after it has passed validation in
     * submitPassword.
     */
    public String resetCode;
    public String password;
    public boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A non-null bundle means recreation, so saved values win; otherwise getArguments() must
        // be non-null and carry the reset code, or this throws.
        if (bundle != null) {
            resetCode = bundle.getString(EXTRA_RESET_CODE);
            password = bundle.getString(EXTRA_PASSWORD);
            isLoading = bundle.getBoolean(EXTRA_IS_LOADING);
        }
        else {
            resetCode = getArguments().getString(EXTRA_RESET_CODE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, null);
        CommonUtils.enableLayoutTransitions((ViewGroup) mResetPasswordContainer);
        mPasswordEditText.addTextChangedListener(new ClearErrorTextWatcher(mPasswordInputLayout));
        mChangeButton.setOnClickListener(view1 -> submitPassword());
        // Only the keyboard's Go action submits; returning false for other actions leaves them to
        // default handling.
        mPasswordEditText.setOnEditorActionListener((view12, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                submitPassword();
                return true;
            }

            return false;
        });

        // Re-applies the saved flag so a view recreated during a request shows the progress bar
        // instead of the form.
        setLoading(isLoading);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_RESET_CODE, resetCode);
        outState.putString(EXTRA_PASSWORD, password);
        outState.putBoolean(EXTRA_IS_LOADING, isLoading);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so a result broadcast sent while the screen is
        // paused is not delivered to this fragment.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/users/set_password");
        broadcastManager.registerReceiver(passwordResetReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordResetReceiver);
    }

    public final void submitPassword() {
        // Cleared first so a failed validation leaves no earlier password for the runner; the
        // local below shadows the field.
        password = null;
        final String password = mPasswordEditText.getText().toString();

        boolean formIsValid = true;

        // Validate password is empty.
        if (password.isEmpty()) {
            mPasswordInputLayout.setErrorEnabled(true);
            mPasswordInputLayout.setError(getString(R.string.form_empty_password));
            mPasswordEditText.requestFocus();
            formIsValid = false;
        }
        // Validate minimum password length.
        else if (password.length() < 8) {
            // Example: "abc1234" has 7 characters and lands here, while "abc12345" has 8 and
            // passes. The plural is picked with quantity 8, and CounterFormatter fills its
            // "counter" placeholder with 8.
            final String message = getResources().getQuantityString(R.plurals.error_short_password, 8);

            CounterFormatter formatter = new CounterFormatter(message);
            formatter.put("counter", 8);
            CharSequence errorMessage = formatter.format();

            mPasswordInputLayout.setErrorEnabled(true);
            mPasswordInputLayout.setError(errorMessage);
            mPasswordEditText.requestFocus();
            formIsValid = false;
        }
        else {
            this.password = password;
        }

        // Returns before the network check, so field errors show without an extra offline toast.
        if (!formIsValid) return;
        if (!Twist.getAppComponent(getContext()).isNetworkConnected()) {
            FeedbackHelper.showToastRes(getActivity(), R.string.form_no_internet_connection);
            return;
        }

        // The keyboard is hidden and the form swapped for progress before the request starts; the
        // receiver swaps back only on an error broadcast.
        KeyboardUtils.hideKeyboard(getActivity());
        setLoading(true);
        // The runner reads the reset code and the validated password from this fragment's fields.
        helper.run(new AuthActionRunner(this, 2));
    }

    public final void setLoading(boolean isLoading) {
        // Stored so onSaveInstanceState saves the current flag and a recreated view restores it.
        this.isLoading = isLoading;
        if (isLoading)
            viewFlipper.e(mResetPasswordContainer, mProgressBar);
        else
            viewFlipper.e(mProgressBar, mResetPasswordContainer);
    }

    /**
     * Non-static, so it can use the fragment's activity, strings and setLoading directly.
     */
    public class PasswordResetReceiver extends BroadcastReceiver {

        public static final int DEFAULT_STATE = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            final androidx.fragment.app.FragmentActivity activity = getActivity();
            // Drops broadcasts once the fragment has no activity, since both branches need it for
            // toasts or for starting and finishing activities.
            if (intent == null || intent.getAction() == null || activity == null) return;

            // The error check comes before the action match, so any error extra returns the user
            // to the form to retry.
            if (IntentExtras.hasError(intent)) {
                String message = getString(R.string.error_set_password);
                setLoading(false);
                FeedbackHelper.showToast(getActivity(), message);
            }
            else if (intent.getAction().equals("/v3.9/users/set_password")) {
                // On success, opens the authentication screen with the "authenticate" argument and
                // finishes the current activity so this form is left behind.
                Intent homeIntent = AuthenticationActivity.createIntent(requireContext(), "authenticate");
                startActivity(homeIntent);
                requireActivity().finish();
            }
        }
    }
}
