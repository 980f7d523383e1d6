/*
 * Collects an email address and sends it to the activity-scoped SignInViewModel's checkEmail,
 * keeping the continue button enabled only while EmailValidator accepts the typed text. A button
 * tap and a prefilled "extras.email" argument both go through checkEmail, which passes the
 * container and progress views to visibilityHelper before calling the view model. onViewCreated
 * must run before checkEmail because it assigns the lateinit progressBar and containerView that
 * checkEmail reads.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import app.files.EmailValidator
import com.zallano.util.KeyboardUtils.showKeyboard
import util.onTextChanged
import com.zallano.util.setupToolbar
import app.viewmodel.SignInViewModel

/**
 * Checks whether the email entered by the user is associated with an account.
 */
class CheckEmailExistsFragment : ToolbarFragment() {

    private val visibilityHelper = androidx.lifecycle.ViewCrossfader(1)

    private lateinit var progressBar: ProgressBar

    private lateinit var containerView: View

    /**
     * Scoped to the host activity through activityViewModels, so the result of checkEmail is held
     * by the same view model instance the activity and its other fragments get.
     */
    private val viewModel: SignInViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_check_email_exists, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The ButterKnife binding is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val emailEditText = view.findViewById<EditText>(R.id.email_edit_text)
        val continueButton = view.findViewById<Button>(R.id.continue_with_email_button)

        progressBar = view.findViewById(R.id.progress)
        containerView = view.findViewById(R.id.check_email_exists_container)

        (activity as AppCompatActivity).setupToolbar(toolbar, "")

        emailEditText.requestFocus()
        showKeyboard(emailEditText)

        // The button state is recomputed from the whole text on each change; before the first
        // change it keeps whatever state the layout gives it.
        emailEditText.onTextChanged {
            continueButton.isEnabled = EmailValidator.isEmailValid(it.toString())
        }

        continueButton.setOnClickListener {
            val email = emailEditText.text.toString()
            checkEmail(email)
        }

        // requireArguments throws if the fragment has no arguments bundle at all, while a bundle
        // without "extras.email" just skips the automatic check. A present email is put into the
        // field and checked at once, without waiting for a tap on continue.
        val emailFromArgs = requireArguments().getString("extras.email")
        if (emailFromArgs != null) {
            emailEditText.setText(emailFromArgs)
            checkEmail(emailFromArgs)
        }
    }

    fun checkEmail(email: String) {
        visibilityHelper.b(containerView, progressBar)
        viewModel.checkEmail(email)
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
