/*
 * Runs an email confirmation screen. When the arguments carry a code, onViewCreated first switches
 * the content and progress views, then either marks an existing session or registers the view
 * model's local broadcast receiver and dispatches a confirmation job once per SessionViewModel.
 * renderState redraws the title, subtitle, illustration and both buttons for each SessionState
 * that the view model's state LiveData emits, and falls back to a default layout for null or any
 * other state. updateEmailInput decides whether the secondary button resends to the email argument
 * or to text the user types. bindViews must run before renderState, because it assigns every
 * lateinit view the branches touch.
 */
package com.zallano.ui.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.click.ReactionCategoryClickListener
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.Twist
import format.CounterFormatter
import text.boldText
import app.files.EmailValidator
import app.viewmodel.SessionViewModel
import util.onTextChanged as addTextChangedCallback
import java.util.Collections
import java.util.WeakHashMap
import com.zallano.util.setupToolbar

/**
 * Confirms an account's email address with the code passed in the arguments
 * and shows the outcome.
 */
class ConfirmEmailFragment : ToolbarFragment() {

    /**
     * Scoped to the activity, so the same instance outlives a recreated fragment view, which is
     * what lets dispatchedViewModels recognise it.
     */
    val viewModel: SessionViewModel by activityViewModels()

    val progressTransitioner = androidx.lifecycle.ViewCrossfader(1)

    lateinit var emailConfirmationContentView: View
    lateinit var progressBar: ProgressBar
    lateinit var titleTextView: TextView
    lateinit var subtitleTextView: TextView
    lateinit var illustrationImageView: ImageView
    lateinit var primaryButton: Button
    lateinit var secondaryButton: Button
    lateinit var emailEditText: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_confirm_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // Must come before the first renderState call below, which reads every lateinit view.
        bindViews(view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setupToolbar(toolbar, "")

        val helpLabel = view.findViewById<TextView>(R.id.help_label)
        helpLabel.movementMethod = LinkMovementMethod.getInstance()

        // Renders the default layout straight away. Observing right after delivers the LiveData's
        // current value, if one is set, which then replaces it.
        renderState(state = null)
        viewModel.state.observe(viewLifecycleOwner, this::renderState)
        // Absent when the key is missing, which leads to the else branch. requireArguments throws
        // if the fragment has no arguments at all.
        val confirmationCode = requireArguments().getString(EXTRA_CODE)

        if (confirmationCode != null) {
            // Same pair as the call at the end of renderState, in the opposite order.
            progressTransitioner.b(emailConfirmationContentView, progressBar)

            // With a session already present, no receiver is registered and no job is dispatched.
            if (Twist.getAuthStore(viewModel.context).session != null) {
                // User is already logged in.
                viewModel.events.value = SessionViewModel.SessionState.Loading.INSTANCE
            } else {
                // Register local receiver for the email confirmation and workspace initiated events
                LocalBroadcastManager.getInstance(viewModel.context).unregisterReceiver(viewModel.receiver)
                // Unregistering first keeps the receiver from being registered twice when the view
                // is recreated, which would deliver each broadcast to it twice.
                LocalBroadcastManager.getInstance(viewModel.context).registerReceiver(viewModel.receiver, IntentFilter().apply {
                    addAction("/v3.9/users/confirm_email")
                    addAction("workspace_initiated")
                })

                // Dispatched once per session view model: a recreated view or activity keeps it,
                // while a restart after the process was killed gets a new one and dispatches again.
                if (dispatchedViewModels.add(viewModel)) {
                    // apply exposes apiClient, messageHandler, badgeManager and syncCoordinator
                    // from appComponents to the calls below.
                    viewModel.appComponents.apply {
                        // Sent as the screen opens, before the posted onSyncReady of a cold start has run.
                        apiClient.markSyncReady()
                        ConfirmEmailJobDispatcher(
                                confirmationCode,
                                3
                        ).execute(apiClient, messageHandler, badgeManager, syncCoordinator)
                    }
                }
            }
        } else {
            // Without a code, no receiver or job is set up, and the screen relies on renderState
            // alone.
            progressTransitioner.e(progressBar, emailConfirmationContentView)
        }
    }

    /**
     * Binds view elements to ivars of this class.
     */
    private fun bindViews(view: View) {
        titleTextView = view.findViewById(R.id.title)
        subtitleTextView = view.findViewById(R.id.subtitle)
        illustrationImageView = view.findViewById(R.id.illustration)
        primaryButton = view.findViewById(R.id.primary_button)
        emailEditText = view.findViewById(R.id.email_edit_text)
        secondaryButton = view.findViewById(R.id.secondary_button)
        emailConfirmationContentView = view.findViewById(R.id.email_confirmation_content)
        progressBar = view.findViewById(R.id.progress)
    }

    /**
     * Renders UI based on the provided [SessionViewModel.SessionState] response.
     */
    fun renderState(state: SessionViewModel.SessionState?) {
        // Read on every render and may be null. Each branch that shows an input hands it to
        // EmailValidator or updateEmailInput, which accept null.
        val email = requireArguments().getString(EXTRA_EMAIL)

        // Null, as in the initial call, and any state not listed here fall through to else.
        when (state) {
            is SessionViewModel.SessionState.Banned -> {
                titleTextView.text = getString(R.string.confirm_email_title_expired)
                subtitleTextView.text = getString(R.string.confirm_email_message_expired)
                illustrationImageView.setImageResource(R.drawable.img_confirm_email_expired)
                primaryButton.visibility = View.GONE
                secondaryButton.text = getString(R.string.confirm_email_secondary_button_default)
                // Only the expired case keeps the input logic, so the user can request a new
                // email.
                updateEmailInput(email)
            }
            is SessionViewModel.SessionState.Loading -> {
                titleTextView.text = getString(R.string.confirm_email_title_already_logged_in)
                subtitleTextView.text = getString(R.string.confirm_email_message_already_logged_in)
                illustrationImageView.setImageResource(R.drawable.img_confirm_email_default)
                primaryButton.text = getString(R.string.confirm_email_primary_button_already_logged_in)
                emailEditText.visibility = View.GONE
                secondaryButton.text = getString(R.string.confirm_email_secondary_button_already_logged_in)
                secondaryButton.isEnabled = true
                // The safe cast makes the click a no-op when the activity is gone or is not an
                // AppCompatActivity.
                primaryButton.setOnClickListener {
                    (activity as? AppCompatActivity)?.finishAffinity()
                }

                secondaryButton.setOnClickListener {
                    // Leaves this screen without finishing the activity, unlike the primary
                    // button.
                    parentFragmentManager.popBackStack()
                }
            }
            is SessionViewModel.SessionState.Locked -> {
                titleTextView.text = getString(R.string.confirm_email_title_already_verified)
                subtitleTextView.text = getString(R.string.confirm_email_message_already_verified)
                illustrationImageView.setImageResource(R.drawable.img_confirm_email_default)
                primaryButton.text = getString(R.string.confirm_email_primary_button_already_verified)
                emailEditText.visibility = View.GONE
                secondaryButton.visibility = View.GONE
                // The already-verified case offers only the sign-in redirect, because both the
                // input and the secondary button are hidden.
                primaryButton.setOnClickListener { ActivityNavigation.redirectToSignIn(requireActivity()) }
            }
            is SessionViewModel.SessionState.Suspended -> {
                titleTextView.text = getString(R.string.confirm_email_title_email_not_found)
                subtitleTextView.text = getString(R.string.confirm_email_message_email_not_found)
                illustrationImageView.setImageResource(R.drawable.img_confirm_email_default)
                primaryButton.text = getString(R.string.confirm_email_primary_button_email_not_found)
                emailEditText.visibility = View.GONE
                secondaryButton.visibility = View.GONE
                // Same single-button layout as Locked, with the email-not-found text.
                primaryButton.setOnClickListener { ActivityNavigation.redirectToSignIn(requireActivity()) }
            }
            else -> {
                titleTextView.text = getString(R.string.confirm_email_title_default)
                primaryButton.text = getString(R.string.confirm_email_primary_button_default)
                illustrationImageView.setImageResource(R.drawable.img_confirm_email_default)
                secondaryButton.text = getString(R.string.confirm_email_secondary_button_default)

                // With a valid address, the "email_address" placeholder is filled with the bold
                // email; otherwise a message that does not name any address is used.
                if (EmailValidator.isValid(email)) {
                    subtitleTextView.text = CounterFormatter(getString(R.string.confirm_email_message_default_with_email))
                            .put("email_address", boldText(email))
                            .format()
                } else {
                    subtitleTextView.text = getString(R.string.confirm_email_message_default_without_email)
                }

                primaryButton.setOnClickListener(ClickHandler(this, 1))
                updateEmailInput(email)
            }
        }

        // Every branch, including the default, ends here, so any state change ends the loading
        // display.
        progressTransitioner.b(progressBar, emailConfirmationContentView)
    }

    /**
     * With a valid argument, the field is hidden and the button resends to that argument.
     * Otherwise, for example when the argument is null, the field is shown and the button stays
     * disabled until the typed text passes EmailValidator.
     */
    private fun updateEmailInput(email: String?) {
        when {
            EmailValidator.isValid(email) -> {
                emailEditText.visibility = View.GONE
                secondaryButton.isEnabled = true
                // Sends a new confirmation email to that address.
                secondaryButton.setOnClickListener(ReactionCategoryClickListener(this, email, 1))
            }
            else -> {
                emailEditText.visibility = View.VISIBLE
                secondaryButton.isEnabled = false
                // Re-evaluated on each edit, so clearing the field or making the text invalid
                // disables the button again.
                emailEditText.addTextChangedCallback {
                    secondaryButton.isEnabled = EmailValidator.isValid(it)
                }

                secondaryButton.setOnClickListener {
                    // Sends the new confirmation email to the typed text, not the argument.
                    viewModel.sendEmailConfirmation(emailEditText.text.toString())
                }
            }
        }
    }

    companion object {

        /**
         * Argument keys.
         */
        const val EXTRA_CODE = "extras.code"

        /**
         * Optional. When it is missing, renderState receives null and the user is asked to type an
         * address.
         */
        const val EXTRA_EMAIL = "extras.email"

        const val DEFAULT_MODE = 0

        // Session view models whose confirmation job has been dispatched, held weakly.
        private val dispatchedViewModels: MutableSet<SessionViewModel> = Collections.newSetFromMap(WeakHashMap())

    }

}
