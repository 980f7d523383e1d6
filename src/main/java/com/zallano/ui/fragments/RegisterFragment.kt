/*
 * Collects a name and password for an email address passed in the arguments and submits them
 * through the activity-shared BroadcastViewModel's register. Two text watchers keep the submit
 * button enabled only while both fields hold text. Editing the password also clears its error and
 * shows the rules label again. When results emits AuthResult.Error, the message moves onto the
 * password field and the rules label is hidden, so each edit after an error restores the label.
 */
package com.zallano.ui.fragments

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
import text.boldText
import app.util2.ToolbarUtils
import app.util4.CommonUtils
import app.viewmodel.BroadcastViewModel
import app.viewmodel.AuthResult

class RegisterFragment : ToolbarFragment() {
    // The views its ButterKnife binding (RegisterFragment_ViewBinding) sets.
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mProgressBar: ProgressBar? = null

    /**
     * Each lateinit view is assigned in onViewCreated; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressBar: ProgressBar

    lateinit var registerFormContainer: View

    lateinit var nameEditText: EditText

    lateinit var passwordInputLayout: TextInputLayout

    lateinit var passwordEditText: EditText

    lateinit var passwordLabelView: TextView

    lateinit var submitButton: Button

    @JvmField val visibilityController = ViewCrossfader(1)
    private val viewModel: BroadcastViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val subtitleView = view.findViewById<TextView>(R.id.form_subtitle)
        val nameInputLayout = view.findViewById<TextInputLayout>(R.id.name_input_layout)
        nameEditText = view.findViewById(R.id.name_edit_text)
        passwordInputLayout = view.findViewById(R.id.password_input_layout)
        passwordEditText = view.findViewById(R.id.password_edit_text)
        passwordLabelView = view.findViewById(R.id.password_label)
        registerFormContainer = view.findViewById(R.id.register_container)
        submitButton = view.findViewById(R.id.submit_button)
        progressBar = view.findViewById(R.id.progress)

        ToolbarUtils.setupToolbar(activity as AppCompatActivity, toolbar, "")

        subtitleView.text = CounterFormatter(getString(R.string.with_email)).apply {
            // The email from the arguments is made bold and placed into the email_address
            // placeholder of with_email.
            put("email_address", boldText(requireArguments().getString("extras.email")))
        }.format()

        passwordLabelView.text = CounterFormatter(getString(R.string.password_rules_label)).apply {
            // Fills the counter placeholder in password_rules_label with 8.
            putNumber("counter", 8)
        }.format()

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any edit drops a stale server error at once, and the label comes back because
                // the error branch below had hidden it.
                passwordInputLayout.isErrorEnabled = false
                passwordLabelView.visibility = View.VISIBLE
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) = Unit

            override fun onTextChanged(charSequence: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) = Unit
        })

        // The name field takes focus first and the keyboard opens on it.
        nameEditText.requestFocus()
        CommonUtils.showKeyboard(nameEditText)
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The name watcher only re-checks the button, since errors are shown on the
                // password field alone.
                updateSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) = Unit

            override fun onTextChanged(charSequence: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) = Unit
        })

        submitButton.setOnClickListener {
            // The email and should_verify flag are read from the arguments at click time;
            // Bundle.getBoolean gives false when the flag is absent.
            viewModel.register(
                    requireArguments().getString("extras.email"),
                    nameEditText.text.toString(),
                    passwordEditText.text.toString(),
                    requireArguments().getBoolean("extras.should_verify")
            )
        }

        visibilityController.e(progressBar, registerFormContainer)

        viewModel.results.observe(viewLifecycleOwner) { error ->
            if (error !is AuthResult.Error) return@observe
            // A null inner error leaves null here, which clears the layout's error text instead of
            // showing one.
            passwordInputLayout.error = error.error?.message
            passwordLabelView.visibility = View.GONE
        }

        // The initial call sets the button state before any typing; with both fields empty it
        // starts disabled.
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Only length is checked, so a name of "Ann" with an empty password stays disabled, while
        // a single space in each field enables the button.
        submitButton.isEnabled = nameEditText.text.length > 0 && passwordEditText.text.length > 0
    }

    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_register, root, false)


    companion object {
        /** Read by the merged observer app/ui/ChangeObserver (case 4). */
        @JvmField val DEFAULT_ARG = 0
    }
}
