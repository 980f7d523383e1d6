/*
 * Runs the email-and-password registration form and also completes registration from a Google
 * sign-in. The result goes to a RegisterListener taken from the parent fragment or, failing that,
 * from the host context. Form input is validated in submitRegistration, which stores the accepted
 * email and password, checks connectivity, hides the keyboard and calls onRegisterRequested. A
 * pending invite can retitle the screen and prefill and lock the email field. Email suggestions go
 * through EmailSuggestionHelper, which receives activity and permission results and whose view
 * references are dropped in m0.
 */
package com.zallano.ui.fragments;

import app.core.common.util.ConversationUtils;
import app.core.data.model.PendingInvite;
import app.core.ui.InputErrorWatcher;
import app.core.ui.email.EmailSuggestionHelper;
import app.core.ui.fragment.auth.GoogleSignInFragment;
import a.i.a.b;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;
import com.zallano.Twist;

public class RegisterFormFragment extends GoogleSignInFragment {

    public interface RegisterListener {
        void onRegisterRequested(String firstName, String email, String password);
        void onSignInRequested();
    }

    public RegisterListener listener;

    public EmailSuggestionHelper emailSuggestionHelper;

    public Toolbar mToolbar;
    public TextInputLayout mEmailInputLayout;
    public AutoCompleteTextView mEmailEditText;
    public TextInputLayout mPasswordInputLayout;
    public EditText mPasswordEditText;
    public Button mSignInButton;
    public View mRegisterFormContainer;
    public Button mGoogleSignInButton;
    public Button mNextButton;
    public View mOrDivider;
    public View mEmailSuggestionButton;

    /**
     * Last accepted form values. submitRegistration clears email first and sets both only when
     * validation passes; email is also saved and restored across recreation, but password is not.
     */
    public String email;
    public String password;

    public static RegisterFormFragment newInstance(boolean signOutWithGoogle) {
        Bundle args = new Bundle();
        // The key spelling must match the one read in onCreate.
        args.putBoolean("extras.singout_with_google", signOutWithGoogle);

        RegisterFormFragment fragment = new RegisterFormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both helpers; this method does no filtering by request code
        // itself.
        googleSignInHelper.onActivityResult(requestCode, resultCode, data);
        emailSuggestionHelper.onActivityResult(requestCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sign-out-on-connect follows the argument on every creation; the typed email is restored
        // only when saved state exists.
        if ( getArguments().getBoolean("extras.singout_with_google") ) {
            googleSignInHelper.setSignOutOnConnect(true);
        }
        if ( savedInstanceState != null ) {
            email = savedInstanceState.getString("extras.email");
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Saves the Google helper's resolving flag, the last accepted email and the suggestion
        // helper's permission state; onViewCreated hands the saved bundle to a new suggestion
        // helper.
        outState.putBoolean("resolving_error", googleSignInHelper.resolvingError);
        outState.putString("extras.email", email);
        outState.putInt("extras.permission_state", emailSuggestionHelper.permissionState);
    }

    @Override
    public void m0() {
        super.m0();

        // Drops the helper's references to the email field and suggestion button, which belong to
        // the view being torn down.
        emailSuggestionHelper.emailEditText = null;
        emailSuggestionHelper.suggestionButton = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A parent fragment, when present, takes priority over the activity; whichever is
            // chosen must implement RegisterListener or attachment fails.
            if (getParentFragment() != null) {
                listener = (RegisterListener) getParentFragment();
            } else {
                listener = (RegisterListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Parent must implement OnRegisterListener");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_form, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built on each view creation from the bound email field, the suggestion button and the
        // saved state bundle.
        emailSuggestionHelper = new EmailSuggestionHelper(this,
                mEmailEditText, mEmailSuggestionButton, savedInstanceState);

        ConversationUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, getString(R.string.create_new_team));
        ConversationUtils.setupFormContainer((ViewGroup) mRegisterFormContainer);

        mEmailEditText.addTextChangedListener(new InputErrorWatcher(mEmailInputLayout));
        mPasswordEditText.addTextChangedListener(new InputErrorWatcher(mPasswordInputLayout));

        // Autofill hints exist only from API 26 (O), hence the version check.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            mEmailEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
            mEmailEditText.setAutofillHints("emailAddress");
        }

        mNextButton.setOnClickListener(v -> submitRegistration(null));
        mSignInButton.setOnClickListener(v -> listener.onSignInRequested());
        mGoogleSignInButton.setOnClickListener(v -> googleSignInHelper.signIn());
        // The keyboard's Done action on the password field submits like the next button; other
        // actions are not consumed.
        mPasswordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitRegistration(null);
                return true;
            }
            return false;
        });

        PendingInvite invite = Twist.getInstance().pendingInvite;
        if (invite != null) {
            // A null invite type counts as a team join.
            if (invite.getType() == null || invite.getType().equals("join_team")) {
                ConversationUtils.setTitle((AppCompatActivity) getActivity(), (CharSequence) getString(R.string.join_new_team));
            }

            // With a known invitee, the email is fixed to the invitee's address and the field is
            // disabled, so submission uses that address.
            if ( invite.getInvitee() != null ) {
                ConversationUtils.setText(mEmailEditText, invite.getInvitee().getEmail());
                mEmailEditText.setEnabled(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                  int[] grantResults) {
        emailSuggestionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // With a null firstName the form fields are validated and used instead.
    public final void submitRegistration(String firstName) {
        boolean isValid = true;
        if ( firstName == null ) {
            // Clearing the field first means a failed validation leaves email null rather than a
            // stale accepted value.
            email = null;

            String email = mEmailEditText.getText().toString().trim();
            String password = mPasswordEditText.getText().toString();

            // The checks run in this order and only the first failure is reported: empty email,
            // invalid email, empty password, password under 8 characters. Each sets the error on
            // its layout and focuses its field.
            if (email.isEmpty()) {
                isValid = false;
                mEmailInputLayout.setErrorEnabled(true);
                mEmailInputLayout.setError(getString(R.string.form_empty_email));
                mEmailEditText.requestFocus();
            } else if (!ConversationUtils.isValidEmail(email)) {
                isValid = false;
                mEmailInputLayout.setErrorEnabled(true);
                mEmailInputLayout.setError(getString(R.string.form_invalid_email));
                mEmailEditText.requestFocus();
            } else if (password.isEmpty()) {
                isValid = false;
                mPasswordInputLayout.setErrorEnabled(true);
                mPasswordInputLayout.setError(getString(R.string.form_empty_password));
                mPasswordEditText.requestFocus();
            } else if (password.length() < 8) {
                // For example a 7-character password fails here; the plural string is chosen for
                // the quantity 8, and 8 is also passed with the key counter to build the error
                // text.
                isValid = false;

                int count = R.plurals.error_short_password;
                int minLength = 8;
                String text = getResources().getQuantityString(count, minLength);
                b StringResultBuilder = new b(text);
                StringResultBuilder.a("counter", minLength);
                CharSequence sequence = StringResultBuilder.b();

                mPasswordInputLayout.setErrorEnabled(true);
                mPasswordInputLayout.setError(sequence);
                mPasswordEditText.requestFocus();
            } else {
                this.email = email;
                this.password = password;
            }

            if ( !isValid ) {
                return;
            }
        }

        // Also reached directly on the Google path, where firstName is non-null and validation is
        // skipped; email and password are then whatever the fields currently hold.
        if ( !Twist.from(getContext()).isConnected() ) {
            ConversationUtils.showMessage(getActivity(), R.string.form_no_internet_connection);
            return;
        }

        ConversationUtils.hideKeyboard(getActivity());

        // firstName is null on the form path and the Google-provided name on the Google path.
        listener.onRegisterRequested(firstName, email, password);
    }

    @Override
    public void onSignInStatus(Status status) {}

    @Override
    public void onSignOutStatus(Status status) {}

    @Override
    public void setGoogleSignInAvailable(boolean available) {
        // The Google button and the "or" divider are always shown or hidden together.
        if ( available ) {
            mGoogleSignInButton.setVisibility(View.VISIBLE);
            mOrDivider.setVisibility(View.VISIBLE);
        } else {
            mGoogleSignInButton.setVisibility(View.GONE);
            mOrDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoogleSignIn(String name) {
        submitRegistration(name);
    }

    @Override
    public void onGoogleApiConnected() {}

    @Override
    public void onGoogleSignInError() {
        Context context = getActivity();
        ConversationUtils.showToast(context, (CharSequence) getString(R.string.error_could_not_google_sign_in));
    }
}
