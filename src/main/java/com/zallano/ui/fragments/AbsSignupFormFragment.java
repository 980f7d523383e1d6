/*
 * Base for a one-field signup step: a title, a description, one text input and a next button, with
 * the texts, empty-input error and submit action supplied by subclasses. Typing enables the
 * button. submit trims and checks the input, needs a connection, then either hides the keyboard
 * and marks a pending submit when confirmation is required, or shows progress. Either way it
 * passes the text to onSubmit. A keyboard visibility detector is attached to the root view in
 * onViewCreated and detached in onDestroyView. The entered content and loading state survive
 * recreation through saved state.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;
import app.ui.common.KeyboardVisibilityDetector;
import app.util4.CommonUtils;
import app.ui.input.ClearErrorTextWatcher;
import app.ui.base3.BaseButterKnifeSupportFragment;
import com.zallano.util.KeyboardUtils;
import app.util2.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;
import com.zallano.Twist;

public abstract class AbsSignupFormFragment extends BaseButterKnifeSupportFragment implements KeyboardVisibilityDetector.KeyboardVisibilityCallback {

    public static final int NO_VALUE = 0;
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    @BindView(R.id.progress) public ProgressBar mProgressBar;

    @BindView(R.id.form_input_layout) public TextInputLayout mFormInputLayout;
    @BindView(R.id.form_edit_text) public EditText mFormEditText;

    @BindView(R.id.form_title) public TextView mFormTitle;
    @BindView(R.id.form_description) public TextView mFormDescription;

    @BindView(R.id.form_container) public View mFormContainer;

    @BindView(R.id.next_button) public Button mNextButton;

    /**
     * Registered on the root view's tree observer in onViewCreated. onDestroyView reads its
     * rootView, so that method must have run first.
     */
    public final KeyboardVisibilityDetector layoutListener = new KeyboardVisibilityDetector();

    /**
     * Created in onViewCreated, so setLoading cannot run before the view exists.
     */
    public androidx.lifecycle.ViewCrossfader flipper;
    /**
     * Holds the last valid trimmed input, and is null after a submit that fails validation.
     */
    public String content;
    public boolean isLoading;

    /**
     * When true, submit hides the keyboard and sets pendingSubmit instead of switching to the
     * progress view.
     */
    public boolean requiresConfirmation;
    public boolean pendingSubmit;
    public boolean keyboardVisible;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        if (savedState != null) {
            content = savedState.getString("extras.content");
            // The restored flag is applied to the views by setLoading in onViewCreated.
            isLoading = savedState.getBoolean("extras.is_loading");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_form, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener has to be removed before rootView is cleared, because the removal reads
        // rootView.
        layoutListener.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener.rootView = null;
        layoutListener.callback = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString("extras.content", content);
        outState.putBoolean("extras.is_loading", isLoading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        unbinder = ButterKnife.bind(this, view);

        // setup toolbar
        ToolbarUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) getActivity(), mToolbar, null);
        ToolbarUtils.setHomeIndicator((androidx.appcompat.app.AppCompatActivity) getActivity(), null);

        CommonUtils.enableLayoutTransitions((ViewGroup) mFormContainer);

        // handle action events from keyboard
        mFormEditText.setOnEditorActionListener(new SignupEditorActionListener(this));

        // clear errors on input
        mFormEditText.addTextChangedListener(new ClearErrorTextWatcher(mFormInputLayout));

        // enable "next" button as soon as something is typed into the input
        mFormEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even only spaces, enables the button. submit trims later and
                // rejects blank input.
                mNextButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // disable the next button if no text has been entered
        CharSequence text = mFormEditText.getText();
        String content = text.toString();
        // The EditText may already hold restored text, and the watcher only fires on changes, so
        // the button state is set once here as well.
        mNextButton.setEnabled(content.length() != 0);
        mNextButton.setOnClickListener(new ClickHandler(this, 0));

        // setup view flipper
        flipper = new androidx.lifecycle.ViewCrossfader(1);
        // Reapplies the restored loading state, which needs the flipper built on the line before.
        setLoading(isLoading);

        // setup keyboard visibility listener
        layoutListener.callback = this;
        // The root view is used so layout changes across the whole window, such as the keyboard
        // opening, reach the detector.
        layoutListener.rootView = view.getRootView();
        layoutListener.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // setup focus and show keyboard
        mFormEditText.requestFocus();
        CommonUtils.showKeyboard(mFormEditText);
    }

    /**
     * Takes resource ids, not strings, and needs the bound views, so it must be called after
     * onViewCreated.
     */
    public void setTexts(int titleRes, int messageRes, int hintRes, int buttonRes) {
        mFormTitle.setText(titleRes);
        mFormDescription.setText(messageRes);
        mFormInputLayout.setHint(getResources().getString(hintRes));
        mNextButton.setText(buttonRes);
    }

    /** Returns the error message if the input is empty. */
    public abstract String getEmptyInputError();

    public abstract void onSubmit(String content);

    public final void setLoading(boolean state){
        // Recorded so onSaveInstanceState saves the state currently shown.
        isLoading = state;
        if (state) {
            // switch to progress view
            flipper.e(mFormContainer, mProgressBar);

        } else {
            // switch to content view
            flipper.e(mProgressBar, mFormContainer);
        }
    }

    public final void submit() {
        boolean isValid = false;

        // reset previous content
        content = null;

        // get and validate input
        String input = mFormEditText.getText().toString().trim();
        if (input.isEmpty()) {

            // input is empty
            mFormInputLayout.setErrorEnabled(true);
            mFormInputLayout.setError(getEmptyInputError());
            mFormEditText.requestFocus();

        } else {

            // input is valid
            isValid = true;
            content = input;
        }

        // no valid input entered
        if (!isValid) {
            return;
        }

        // we need an internet connection to register
        if (!Twist.getAppComponent(getContext()).isOnline()) {
            FeedbackHelper.showMessage(getActivity(), R.string.form_no_internet_connection, Snackbar.LENGTH_LONG);
            return;
        }

        // In this mode the form stays visible and isLoading is unchanged, but onSubmit is still
        // called below in both branches.
        if (requiresConfirmation) {
            pendingSubmit = true;
            KeyboardUtils.hideKeyboard(getActivity());

        } else {
            // switch to progress view
            setLoading(true);
        }

        // process signup request
        onSubmit(content);
    }
}
