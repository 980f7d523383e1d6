/*
 * Runs the onboarding sign-in screen, which offers three routes. The email route hands control
 * back to the hosting activity through OnboardingListener. The Google route goes through
 * GoogleSignInHelper and the Apple route through WebLoginHelper. Each of those two helpers exposes
 * LiveData whose values are passed to delegate.onAuthenticationReceived. showErrorMessage takes a
 * token and its provider, registers the view model's broadcast receiver, runs ResetRequest, marks
 * the login Pending and sends the provider login request. The activity-shared SignInViewModel's
 * loginLiveData drives what is shown through ScreenUpdateObserver, while the cached invite info
 * picks the layout and the title text.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewCrossfader
import butterknife.ButterKnife
import com.google.android.gms.common.api.Status
import com.zallano.R
import com.zallano.Twist
import app.ui.common.FeedbackHelper
import format.CounterFormatter
import googlesignin.GoogleSignInHelper
import googlesignin.onAuthenticationReceived
import app.model.TeamInvite
import app.observers.ScreenUpdateObserver
import app.signin3.GoogleSignInActivity
import app.signin3.GoogleSignInDelegate
import app.viewmodel.LoginResult
import app.viewmodel.ReadStateInitializer as ResetRequest
import app.viewmodel.SignInViewModel
import weblogin.WebLoginHelper

class AuthenticationFragment : GoogleSignInActivity() {

    lateinit var onboardingContainer: View

    lateinit var progressBar: ProgressBar

    /**
     * Scoped to the activity, so the login state is shared with the host and its other fragments
     * and outlives this fragment's view.
     */
    val viewModel: SignInViewModel by activityViewModels()

    /**
     * Stays null until onCreate builds it, which is why every use goes through a safe call.
     */
    private var googleSignInHelper: GoogleSignInHelper? = null

    /** The Google sign-in launcher under the name DispatchClickListener reads it by. */
    val signInLauncher: GoogleSignInHelper? get() = googleSignInHelper
    lateinit var webLoginHelper: WebLoginHelper

    /**
     * Paired with progressBar and onboardingContainer in onViewCreated, once both views are found.
     */
    @JvmField val visibilityController = ViewCrossfader(1)

    /** Blocks back while enabled; the login-state glue (ScreenUpdateObserver) turns it off on an error. */
    @JvmField val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = Unit
    }
    private var listener: OnboardingListener? = null

    override fun onSignInCancelled() {
        // requireActivity throws if the fragment is no longer attached when the callback arrives.
        FeedbackHelper.showToast(requireActivity(), getString(R.string.error_could_not_google_sign_in))
    }

    override fun onSignedIn() {}

    override fun setProgressVisible(visible: Boolean) {
    }

    override fun onRevokeAccessComplete(status: Status) {}

    /** A sign-in that gave no token (a Google account without one, an Apple redirect with a stale state) has no status. */
    override fun onSignInError(status: Status?) {
        // The toast is the same whether status is null or not.
        FeedbackHelper.showToast(requireActivity(), getString(R.string.error_could_not_authenticate_with_provider))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface fails here at attach time, rather than leaving listener
        // null so that the email button's safe call would silently do nothing.
        listener = context as? OnboardingListener
                ?: throw IllegalArgumentException("Context must implement OnboardingListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate rather than onViewCreated, so one helper serves the fragment instance
        // across view recreations while its LiveData is re-observed for each new view.
        googleSignInHelper = GoogleSignInHelper(requireActivity(), this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            if (Twist.getCache().inviteInfo != null) {
                inflater.inflate(R.layout.fragment_authentication_invite, container, false)
            } else {
                inflater.inflate(R.layout.fragment_authentication, container, false)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        (delegate.host as GoogleSignInDelegate.GoogleSignInHost).setProgressVisible(false)
        val continueWithEmailButton = view.findViewById<Button>(R.id.continue_with_email_button)
        val continueWithGoogleButton =
            view.findViewById<Button>(R.id.continue_with_google_button)
        val continueWithAppleButton = view.findViewById<Button>(R.id.continue_with_apple_button)
        onboardingContainer = view.findViewById(R.id.onboarding_container)
        progressBar = view.findViewById(R.id.progress)

        Twist.getCache().inviteInfo?.let { invite: TeamInvite ->
            val titleView = view.findViewById<TextView>(R.id.title)
            // The team_name placeholder in slide_title_invite is filled with the cached invite's
            // team name.
            titleView.text = CounterFormatter.from(context, R.string.slide_title_invite).apply {
                put("team_name", invite.teamName)
            }.format()
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // recreated view does not stack duplicate deliveries.
        googleSignInHelper?.signInLiveData?.observe(viewLifecycleOwner) {
            delegate.onAuthenticationReceived(it)
        }
        webLoginHelper = WebLoginHelper()
        // screenLiveData is nullable, and when it is null no Apple result is ever forwarded.
        webLoginHelper.screenLiveData?.observe(viewLifecycleOwner) {
            delegate.onAuthenticationReceived(it)
        }

        continueWithEmailButton.setOnClickListener {
            // The email route never touches the view model; the activity decides what comes next.
            listener?.onOnboardingFinished()
        }

        continueWithGoogleButton.setOnClickListener {
            googleSignInHelper?.signIn(view)
        }

        continueWithAppleButton.setOnClickListener {
            webLoginHelper.signIn(requireActivity())
        }

        visibilityController.e(progressBar, onboardingContainer)

        // Without LinkMovementMethod the links in the terms label would render but not respond to
        // taps.
        view.findViewById<TextView>(R.id.tos_label).movementMethod = LinkMovementMethod.getInstance()

        // Progress shows from the Initial login result; an Error brings the buttons back with its message.
        viewModel.loginLiveData.observe(viewLifecycleOwner, ScreenUpdateObserver(this, 2))
    }

    /** A provider's token (Google's ID token, Apple's authorization code) signs in with that provider. */
    override fun showErrorMessage(error: String, provider: String) {
        val model = viewModel
        val code = Twist.getCache().inviteCode
        // Listen for the provider login response before the request is sent
        LocalBroadcastManager.getInstance(model.getApplication()).registerReceiver(model.providerLoginReceiver, IntentFilter().apply {
            // The receiver hears both the provider-login response and the workspace_initiated
            // action.
            addAction("/v3.9/users/login_with_provider")
            addAction("workspace_initiated")
        })
        // The engine supplies the four collaborators that the handle call below needs.
        val apiClient = model.engine
        // The reset request runs before the state becomes Pending and before the provider login
        // request is sent.
        ResetRequest.INSTANCE.handle(apiClient.apiClient, apiClient.messageHandler, apiClient.badgeManager, apiClient.syncCoordinator)
        // setValue delivers synchronously on the main thread, so observers see Pending before the
        // request below is sent.
        model._loginResults.setValue(LoginResult.Pending.INSTANCE)
        // The token goes with its provider and the cached invite code (empty when none).
        model.engine.apiClient.loginWithProvider(provider, error, code ?: "", 1)
    }

    /**
     * Implemented by the hosting activity and enforced in onAttach; onOnboardingFinished fires
     * when the user picks email.
     */
    interface OnboardingListener {
        fun onOnboardingFinished()
    }

    companion object {
        @JvmField val DEFAULT_ARG = 0

        const val DEFAULT_SERVICE_ID = 0
    }
}
