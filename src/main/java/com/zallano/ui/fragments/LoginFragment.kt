/*
 * Runs the password step of sign-in for the email address passed in under extras.email. It shows
 * that address in the subtitle, focuses the password field and enables the sign-in button only
 * while the field has text. A state string, "sign_in" on a fresh start, is saved in
 * onSaveInstanceState and restored in onCreate. When the view is built, that string decides the
 * order in which the form container and progress bar go to crossfader. Clicks and the shared
 * SignInViewModel's loginLiveData results go to listener objects built from this fragment and a
 * code. The context it attaches to must implement OnLoginListener.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewCrossfader
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.google.android.material.textfield.TextInputLayout
import com.zallano.R
import format.CounterFormatter
import com.melnolor.androist.auth.SmartLockDelegate as LoginHelper
import app.util.AppHelpers
import com.zallano.util.setupToolbar
import app.viewmodel.SignInViewModel
import app.util4.CommonUtils

class LoginFragment : ToolbarFragment() {
    // The views its ButterKnife binding (LoginFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mEmailInputLayout: TextInputLayout? = null
    @JvmField var mEmailEditText: android.widget.AutoCompleteTextView? = null
    @JvmField var mPasswordInputLayout: TextInputLayout? = null
    @JvmField var mPasswordEditText: EditText? = null
    @JvmField var mSignInButton: Button? = null
    @JvmField var mForgotPasswordButton: Button? = null
    @JvmField var mLoginFormContainer: View? = null
    @JvmField var mProgressBar: ProgressBar? = null
    @JvmField var mGoogleSignInButton: Button? = null
    @JvmField var mOrDivider: View? = null
    @JvmField var mEmailSuggestionButton: View? = null

    /**
     * activityViewModels scopes this SignInViewModel to the host activity, so other fragments in
     * that activity get the same instance.
     */
    val viewModel by activityViewModels<SignInViewModel>()

    /**
     * Both are assigned in onViewCreated and read by updateSignInButton, which therefore can only
     * run after the view is built.
     */
    lateinit var passwordEditText: EditText
    private lateinit var signInButton: Button

    lateinit var loginFormContainer: View
    lateinit var progressBar: ProgressBar
    @JvmField val crossfader: ViewCrossfader = ViewCrossfader(1)

    lateinit var smartLockDelegate: LoginHelper

    interface OnLoginListener {
        fun onLoggedIn()
    }

    /**
     * Assigned in onAttach, which throws instead of leaving it null when the context does not
     * implement the interface.
     */
    @JvmField var onLoginListener: OnLoginListener? = null

    /**
     * Holds "sign_in" on a fresh start, otherwise the saved value; getString returns null if the
     * saved bundle lacks the key.
     */
    @JvmField var state: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast yields null for a context without the interface, and the elvis then throws
        // IllegalArgumentException.
        onLoginListener = context as? OnLoginListener ?: throw IllegalArgumentException("Parent must implement OnLoginListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        state = if (savedInstanceState != null) savedInstanceState.getString("extras.state") else "sign_in"
        // One delegate is made per fragment instance in onCreate, with the activity and this
        // fragment.
        smartLockDelegate = LoginHelper(requireActivity(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key that onCreate reads back, so the form or progress ordering
        // survives recreation.
        outState.putString("extras.state", state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val subtitleTextView: TextView = view.findViewById(R.id.form_subtitle)
        passwordEditText = view.findViewById(R.id.password_edit_text)
        signInButton = view.findViewById(R.id.sign_in_button)
        val forgotPasswordLink: TextView = view.findViewById(R.id.forgot_password_link)
        val passwordInputLayout: TextInputLayout = view.findViewById(R.id.password_input_layout)
        loginFormContainer = view.findViewById(R.id.login_container)
        progressBar = view.findViewById(R.id.progress)
        (activity as AppCompatActivity).setupToolbar(toolbar, "")
        // requireArguments throws if no arguments were set at all, and a missing extras.email
        // throws IllegalArgumentException.
        val emailAddress = requireArguments().getString("extras.email") ?: throw IllegalArgumentException("argument for extras.email is null")

        val subtitleFormatter = CounterFormatter(getString(R.string.with_email))
        // The email_address parameter gets the highlighted address before format() builds the
        // subtitle text.
        subtitleFormatter.addParam("email_address", AppHelpers.highlight(emailAddress))
        subtitleTextView.text = subtitleFormatter.format()

        // Set up user interface.
        passwordEditText.requestFocus()
        CommonUtils.showKeyboard(passwordEditText)

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit re-runs the enabled check, so deleting the last character disables the
            // button again.
            override fun afterTextChanged(s: Editable?) {
                updateSignInButton()
            }
        })

        // The autofill methods exist only from API 26 (O), so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            passwordEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
            passwordEditText.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }

        signInButton.setOnClickListener(SwitchingClickListener(this, 1))

        forgotPasswordLink.setOnClickListener(FragmentClickListener(this, 2))

        // With state "sign_in" the progress bar is passed first and the form container second; any
        // other value, null included, swaps the two.
        if (state != "sign_in") {
            crossfader.e(loginFormContainer, progressBar)
        } else {
            crossfader.e(progressBar, loginFormContainer)
        }

        // Observing with viewLifecycleOwner ends the observation when the view is destroyed, so a
        // rebuilt view does not stack a second observer.
        viewModel.loginLiveData.observe(viewLifecycleOwner, ResultObserver2(this, 1))

        // Disable sign in button until user enters password.
        updateSignInButton()
    }

    private fun updateSignInButton() {
        // An empty field gives a disabled button, and one typed character such as "a" enables it.
        signInButton.isEnabled = passwordEditText.text.isNotEmpty()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }
}
