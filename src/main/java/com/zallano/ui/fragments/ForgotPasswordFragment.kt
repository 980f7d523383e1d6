/*
 * Collects an email address for a password reset, checks it locally and checks connectivity, then
 * starts an EmailActionRunner with the services of the activity-scoped PasswordResetViewModel and
 * puts the screen into its loading state. The view model's state LiveData reports the action back.
 * While it is active the screen keeps loading. On error the message is shown under the input. On
 * idle a success toast is shown and the fragment is popped off the back stack. The entered email
 * and the loading flag are kept across recreation through the saved-instance bundle, and
 * onViewCreated reapplies the flag before it observes any state.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewCrossfader
import app.util2.ToolbarUtils
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.google.android.material.textfield.TextInputLayout
import com.zallano.R
import com.zallano.Twist
import extensions.FragmentExtensions
import app.ui.common.FeedbackHelper
import app.ui.input.ClearErrorTextWatcher
import app.settings.EmailActionRunner
import app.files.EmailValidator
import app.viewmodel.PasswordResetViewModel
import views.UiUtils

class ForgotPasswordFragment : ToolbarFragment() {
    // The views its ButterKnife binding (ForgotPasswordFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mEmailInputLayout: TextInputLayout? = null
    @JvmField var mEmailEditText: EditText? = null
    @JvmField var mResetButton: Button? = null
    @JvmField var mForgotPasswordContainer: View? = null
    @JvmField var mProgressBar: ProgressBar? = null

    /**
     * Scoped to the host activity, so its state outlives this fragment's view and is shared with
     * the activity's other fragments.
     */
    private val viewModel: PasswordResetViewModel by activityViewModels()
    private val transitionHelper = ViewCrossfader(1)
    /**
     * Holds the address from the last submit that passed validation, and null after a submit that
     * failed it.
     */
    private var email: String? = null
    /**
     * Mirrors the last argument given to setLoading, so onSaveInstanceState stores whatever the
     * screen last showed.
     */
    private var isLoading: Boolean = false

    lateinit var emailInputLayout: TextInputLayout
    lateinit var emailEditText: EditText
    lateinit var forgotPasswordContainer: ViewGroup
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored only when the fragment is recreated; on first creation email stays null and
        // isLoading stays false.
        if (savedInstanceState != null) {
            email = savedInstanceState.getString(EXTRA_EMAIL)
            isLoading = savedInstanceState.getBoolean(EXTRA_IS_LOADING)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EXTRA_EMAIL, email)
        outState.putBoolean(EXTRA_IS_LOADING, isLoading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lateinit fields below are assigned here, so submit and setLoading must not run
        // before onViewCreated.
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        emailInputLayout = view.findViewById(R.id.email_input_layout)
        emailEditText = view.findViewById(R.id.email_edit_text)
        val resetButton = view.findViewById<Button>(R.id.reset_button)
        forgotPasswordContainer = view.findViewById(R.id.forgot_password_container)
        progressBar = view.findViewById(R.id.progress)

        ToolbarUtils.setUpToolbar(FragmentExtensions.requireHostActivity(this), toolbar, null, false, false)

        UiUtils.prepareContainer(forgotPasswordContainer)

        // Hide the error when the user edits the form.
        emailEditText.addTextChangedListener(ClearErrorTextWatcher(emailInputLayout))

        resetButton.setOnClickListener { submit() }

        // Returns true, consuming the event, only for IME_ACTION_DONE; other editor actions fall
        // through to the default handling.
        emailEditText.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            val shouldSubmit = actionId == EditorInfo.IME_ACTION_DONE
            if (shouldSubmit) submit()
            shouldSubmit
        })

        // Applied before the observer is attached, so a restored loading state shows even before
        // the state emits.
        setLoading(isLoading)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; a state with a
        // null emailAction changes nothing.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state.emailAction?.dispatch { action ->
                emailInputLayout.isErrorEnabled = false
                // The previous error is cleared first so it cannot outlive a new attempt; the
                // screen stays loading only while the status is ACTIVE.
                setLoading(action.`is`(Status.ACTIVE))

                when {
                    action.`is`(Status.ERROR) -> {
                        emailInputLayout.isErrorEnabled = true
                        emailInputLayout.error = action.error
                    }
                    action.`is`(Status.IDLE) -> {
                        // The when has no else branch, so any other status only resets the error
                        // and the loading state.
                        FeedbackHelper.showToastResWithDuration(requireContext(), R.string.forgot_password_prompt_success, 1)
                        parentFragmentManager.popBackStack()
                    }
                }
            }
        })
    }

    fun submit() {
        var isValid = true
        // Cleared first so that a submit that fails validation leaves no earlier address behind.
        email = null

        val emailStr = emailEditText.text.toString().trim()
        when {
            emailStr.isEmpty() -> {
                isValid = false
                emailInputLayout.isErrorEnabled = true
                emailInputLayout.error = getString(R.string.form_empty_email)
                emailEditText.requestFocus()
            }
            !EmailValidator.isValidEmail(emailStr) -> {
                isValid = false
                emailInputLayout.isErrorEnabled = true
                emailInputLayout.error = getString(R.string.form_invalid_email)
                emailEditText.requestFocus()
            }
            else -> email = emailStr
        }

        if (!isValid) return

        // Connectivity is checked only after validation, so bad input gets the field error rather
        // than the offline toast; when offline, the keyboard and loading state are left unchanged.
        if (!Twist.getAppComponent(requireContext()).networkMonitor.isConnected()) {
            FeedbackHelper.showToastRes(activity, R.string.form_no_internet_connection)
            return
        }

        UiUtils.hideKeyboard(requireActivity())

        setLoading(isActive = true)
        val services = viewModel.services
        // email is non-null here because isValid stays true only through the else branch, which
        // assigns it.
        EmailActionRunner(email!!, 2).execute(services.api, services.executor, services.handler, services.listener)
    }

    /**
     * Records the flag before switching views; the two branches pass the container and the
     * progress bar in opposite order.
     */
    fun setLoading(isActive: Boolean) {
        isLoading = isActive
        if (isActive) {
            transitionHelper.e(forgotPasswordContainer, progressBar)
        } else {
            transitionHelper.e(progressBar, forgotPasswordContainer)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    /**
     * Bundle keys for the two values that onSaveInstanceState writes and onCreate reads back.
     */
    companion object {
        private const val EXTRA_EMAIL = "extras.email"
        private const val EXTRA_IS_LOADING = "extras.is_loading"
        /** Read by the screen's observer and editor-action glue (ObserverDispatcher kind 0, ForgotPasswordEditorActionListener). */
        const val DEFAULT_VALUE = 0
    }
}
