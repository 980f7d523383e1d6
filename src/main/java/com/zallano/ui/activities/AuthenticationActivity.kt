/*
 * Hosts the authentication flow in a single frame, showing one fragment per named state string and
 * picking the first screen from the launching intent: an email confirmation code, an invite link,
 * a cached sign-up in progress, or the requested state. The invite code and mode are read from a
 * Twist URL or from the cache, and survive recreation through the saved instance state. View-model
 * LiveData drive the progress indicator and move the flow on, and continueAfterAuth picks one of
 * three steps: open the invite screen, launch sign-up, or finish. Child activities report back
 * through one launcher, and finishAuthentication clears the invite data and the cache before
 * opening the pending URI or the home screen.
 */
package com.zallano.ui.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringDef
import androidx.fragment.app.commit
import app.logging.LoggerRegistry
import app.base2.BaseActivity
import app.observers.ScreenUpdateObserver
import app.observers.SettingsUpdateObserver
import app.ui.ChangeObserver
import com.zallano.analytics.Event
import app.progress.ProgressHelper
import app.ui.base2.ToolbarFragment
import app.util2.IntentExtras
import app.util2.TwistUrls
import app.viewmodel.BroadcastViewModel
import app.viewmodel.EmailExistsResult
import app.viewmodel.InviteScreenState
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.SessionViewModel
import app.viewmodel.SignInViewModel
import com.melnolor.androist.auth.SmartLockDelegate
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.AuthenticationFragment
import com.zallano.ui.fragments.CheckEmailExistsFragment
import com.zallano.ui.fragments.ConfirmEmailFragment
import com.zallano.ui.fragments.ForgotPasswordFragment
import com.zallano.ui.fragments.LoginFragment
import com.zallano.ui.fragments.LogoutFragment
import com.zallano.ui.fragments.RegisterFragment

class AuthenticationActivity : BaseActivity(), LoginFragment.OnLoginListener, AuthenticationFragment.OnboardingListener {
    private var inviteCode: String? = null
    /**
     * Set to "invite_code" or "join_url" for a Twist URL, otherwise taken from the cache; the
     * companion's showAuthState reads it to choose shouldVerify and to log the sign-up event.
     */
    @JvmField var inviteMode: String? = null

    /**
     * The companion's showAuthState also reaches this through the activity to call
     * isNotInviteCode.
     */
    val authViewModel by viewModels<SignInViewModel>()
    private val inviteViewModel by viewModels<BroadcastViewModel>()
    private val workspaceViewModel by viewModels<SessionViewModel>()
    private val emailViewModel by viewModels<PasswordResetViewModel>()

    /**
     * Created in onCreate after the first screen is chosen; observers call it null-safely.
     */
    private var uiHelper: ProgressHelper? = null

    /** Saves the credentials of a completed registration (the registration result's observer reads it). */
    lateinit var smartLockDelegate: SmartLockDelegate

    /** Interface methods */

    override fun onLoggedIn() = showAuthState(this, AuthenticationState.FORGOT_PASSWORD, true)

    /**
     * Pushes the email-check screen onto the back stack, prefilled with the cached invite user's
     * email, which may be null.
     */
    override fun onOnboardingFinished() {
        showAuthState(
                this,
                AuthenticationState.CHECK_EMAIL_EXISTS,
                true,
                email = Twist.getCache().inviteInfo?.user?.email
        )
    }

    /** Parent method overrides */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_frame)
        smartLockDelegate = SmartLockDelegate(this, this)

        // Only a fresh start reads the intent; after recreation the fragment manager restores the
        // shown fragment and only the invite fields are reloaded.
        if (savedInstanceState == null) {
            val desiredState = intent.getStringExtra(INTENT_STATE) ?: AuthenticationState.AUTHENTICATE
            val extraIntentData = intent.data

            // On a Twist URL the code is looked up in this order: the invite_code query parameter,
            // then url_join_code, then a two-segment path whose first segment is "j" in any case.
            // For example, "/j/abc" gives "abc". The Uri getters have already decoded each value.
            inviteCode =
                    if (extraIntentData != null && TwistUrls.isTwistUrl(extraIntentData)) {
                        extraIntentData.getQueryParameter("invite_code")
                                ?: extraIntentData.getQueryParameter("url_join_code")
                                ?: if (extraIntentData.pathSegments.size == 2 && extraIntentData.pathSegments[0].equals("j", ignoreCase = true)) {
                            extraIntentData.lastPathSegment
                        } else null
                    } else null

            // Any Twist URL sets a mode, so inviteMode can be "join_url" while inviteCode stays
            // null; for example "?foo=1" gives mode "join_url" and no code.
            inviteMode = if (extraIntentData != null && TwistUrls.isTwistUrl(extraIntentData)) if (extraIntentData.getQueryParameter("invite_code") != null) "invite_code" else "join_url" else null

            // The "code" query parameter is the email verification code, used only on a Twist URL.
            val emailConfirmationCode = if (extraIntentData != null && TwistUrls.isTwistUrl(extraIntentData)) extraIntentData.getQueryParameter("code") else null
            val cache = Twist.getCache()

            // The cache fills both fields only when the URL supplied neither, and since any Twist
            // URL sets a mode, a Twist URL always takes the clearing branch.
            if (inviteCode == null && inviteMode == null) {
                inviteCode = cache.inviteCode
                inviteMode = cache.inviteMode
            } else {
                // Clear cache since we got a new invite code.
                Twist.getCache().clear()
            }

            // A confirmation code takes priority over any invite or cached sign-up.
            if (null != emailConfirmationCode) {
                // Show AuthenticationState state before transiting to ConfirmEmailFragment to make user able go back.
                showAuthState(this, AuthenticationState.AUTHENTICATE, false)
                showAuthState(this, AuthenticationState.CONFIRM_EMAIL, true, verificationCode = emailConfirmationCode)
            } else {
                if (inviteMode != null && inviteCode != null) {
                    // The fields are mutable properties, so the null check above does not
                    // smart-cast them.
                    openInvite(inviteMode!!, inviteCode!!)
                } else if (cache.signupState != null) {
                    // A sign-up left in the cache resumes in SignupActivity, and its result
                    // returns through authResultLauncher.
                    authResultLauncher.launch(Intent(this, SignupActivity::class.java))
                } else {
                    // Only a non-default state goes on the back stack, so pressing back on the
                    // AUTHENTICATE screen goes straight to the dispatcher.
                    showAuthState(this, desiredState, desiredState != AuthenticationState.AUTHENTICATE)
                }
            }
        } else {
            // The keys match those written in onSaveInstanceState.
            inviteMode = savedInstanceState.getString("extras.invite_mode")
            inviteCode = savedInstanceState.getString("extras.invite_code")
        }

        uiHelper = ProgressHelper(this, this)

        // A completed login continues as registered only for a new (provider) account, and
        // onboarding as registered; continueAfterAuth picks the next step.
        authViewModel.loginLiveData.observe(this, ScreenUpdateObserver(this, 0))
        authViewModel.emailCheckLiveData.observe(this) { onEmailChecked(it) }
        // Onboarding results always continue as registered.
        authViewModel.onboardingLiveData.observe(this) { continueAfterAuth(true) }
        // Both LiveData of the invite and session models are observed twice: once for the loading
        // indicator and once by a separate observer.
        inviteViewModel.results.observe(this) { uiHelper?.showLoading(it) }
        inviteViewModel.results.observe(this, ChangeObserver(this, 1))
        workspaceViewModel.state.observe(this) { uiHelper?.showLoading(it) }
        workspaceViewModel.state.observe(this, SettingsUpdateObserver(this, 0))
        emailViewModel.state.observe(this) { uiHelper?.showLoading(it) }
    }

    /**
     * The toolbar's home arrow acts like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else ->
                    super.onOptionsItemSelected(item)
            }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("extras.invite_mode", inviteMode)
        outState.putString("extras.invite_code", inviteCode)
    }

    /**
     * Pops one fragment at a time; with an empty back stack the press goes to the dispatcher's
     * callbacks or default handling.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The server's answer for the email typed on the check screen: an unknown email signs up; a
     * verified one, or one that needs no confirmation (an invite code), signs in; any other
     * confirms the email first.
     */
    fun onEmailChecked(result: EmailExistsResult) {
        // For example, exists=false gives SIGN_UP whatever the verification, and exists=true with
        // isVerified=false gives SIGN_IN only when isNotInviteCode(inviteMode) is false.
        val state = when {
            !result.exists -> AuthenticationState.SIGN_UP
            result.isVerified || !authViewModel.isNotInviteCode(inviteMode) -> AuthenticationState.SIGN_IN
            else -> AuthenticationState.CONFIRM_EMAIL
        }
        // SIGN_IN and SIGN_UP both require a non-null email in showAuthState, so result.email must
        // be set for those states.
        showAuthState(this, state, true, result.email)
    }

    /** Private methods */

    private fun openInvite(inviteMode: String, inviteCode: String) {
        // The launcher handles what InviteActivity returns.
        val intent = Intent(this, InviteActivity::class.java)
        // The extras use the same keys this activity saves in its instance state.
        IntentExtras.putExtras(
                intent,
                "extras.invite_code" to inviteCode,
                "extras.invite_mode" to inviteMode
        )
        authResultLauncher.launch(intent)
    }

    /**
     * Runs for every result from the launcher except RESULT_FIRST_USER, and from
     * continueAfterAuth's FINISHED case.
     */
    private fun finishAuthentication() {
        // Clean up invite data
        inviteCode = null
        inviteMode = null

        // Clear cache
        Twist.getCache().clear()

        // Jump to pending URI if there is one
        val uri = intent.getParcelableExtra<Uri>("extras.pending_uri")
        // The pending URI comes from the intent that launched this activity.
        if (uri != null) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            val homeIntent = Intent(this, HomeActivity::class.java)
            // An explicit null destination is passed to HomeActivity.
            IntentExtras.putExtras(homeIntent, "extras.navigation_destination" to null)
            startActivity(homeIntent)
        }

        // Finishing removes this activity, so back from the next screen does not return to it.
        finish()
    }

    /**
     * The checks run in order: a pending invite (both fields set) opens InviteActivity, then an
     * unregistered caller whose session user id is not -1 finishes, and anything else launches
     * SignupActivity. For example, isRegistered=true with no invite gives EMPTY and launches
     * SignupActivity.
     */
    fun continueAfterAuth(isRegistered: Boolean) {
        val screenState = if (inviteCode != null && inviteMode != null) {
            InviteScreenState.LOADING
        } else if (!isRegistered && Twist.getSession(authViewModel.getApplication<Application>()).userId != -1L) {
            InviteScreenState.FINISHED
        } else {
            InviteScreenState.EMPTY
        }

        if (screenState == InviteScreenState.LOADING) {
            openInvite(requireNotNull(inviteMode), requireNotNull(inviteCode))
        } else if (screenState == InviteScreenState.EMPTY) {
            authResultLauncher.launch(Intent(this, SignupActivity::class.java))
        } else finishAuthentication()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. The invite screen's "sign in first" (RESULT_FIRST_USER) shows
     * the sign-in screen and keeps the invite for after it; cancel and success finish authentication.
     */
    private val authResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_FIRST_USER, including RESULT_CANCELED, finishes;
        // AUTHENTICATE is shown without a back stack entry.
        if (it.resultCode == RESULT_FIRST_USER) showAuthState(this, AuthenticationState.AUTHENTICATE, false) else finishAuthentication()
    }

    /**
     * Lint restriction for state strings passed to createIntent and showAuthState.
     */
    @StringDef(value = [
        AuthenticationState.AUTHENTICATE, AuthenticationState.SIGN_IN, AuthenticationState.SIGN_UP, AuthenticationState.SIGN_OUT, AuthenticationState.FORGOT_PASSWORD, AuthenticationState.CONFIRM_EMAIL, AuthenticationState.CREATE_TEAM, AuthenticationState.CHECK_EMAIL_EXISTS
    ])
    /**
     * The constants live in the annotation's companion, so callers use them as
     * AuthenticationActivity.AuthenticationState.SIGN_IN.
     */
    annotation class AuthenticationState {

        companion object {
            const val AUTHENTICATE             = "authenticate"
            const val SIGN_IN                  = "sign_in"
            const val SIGN_UP                  = "sign_up"
            const val SIGN_OUT                 = "sign_out"
            const val FORGOT_PASSWORD          = "forgot_password"
            const val CONFIRM_EMAIL            = "confirm_email"
            const val CREATE_TEAM              = "create_team"
            const val CHECK_EMAIL_EXISTS       = "check_email_exists"
        }
    }

    companion object {
        private const val INTENT_STATE = "extras.state"

        @JvmStatic
        fun createIntent(context: Context, @AuthenticationState state: String): Intent {
            val intent = Intent(context, AuthenticationActivity::class.java)
            IntentExtras.putExtras(intent, INTENT_STATE to state)
            return intent
        }

        const val DEFAULT_VALUE = 0
        const val NO_SERVICE_ID = DEFAULT_VALUE

        /** [showAuthState] for Java callers that pass the defaulted arguments (null) with a bit mask of them. */
        @JvmStatic
        fun showAuthState(activity: AuthenticationActivity, @AuthenticationState state: String, isFromBackStack: Boolean, email: String?, verificationCode: String?, defaultsMask: Int) =
            showAuthState(activity, state, isFromBackStack, email, verificationCode)

        /**
         * Builds the fragment for the state and swaps it into R.id.frame, tagged with the state
         * string; with isFromBackStack the swap is added to the back stack so back returns to the
         * previous screen.
         */
        private fun showAuthState(activity: AuthenticationActivity, @AuthenticationState state: String, isFromBackStack: Boolean, email: String? = null, verificationCode: String? = null) {
            val fragment: ToolbarFragment = when (state) {
                AuthenticationState.SIGN_OUT -> LogoutFragment()
                AuthenticationState.AUTHENTICATE -> AuthenticationFragment()
                AuthenticationState.SIGN_IN -> {
                    // requireNotNull throws IllegalArgumentException when no email is given.
                    val signInEmail = requireNotNull(email)
                    LoginFragment().apply { IntentExtras.withArguments(this, "extras.email" to signInEmail) }
                }
                AuthenticationState.SIGN_UP -> {
                    val signUpEmail = requireNotNull(email)
                    // Verification depends on the current invite mode at the moment the screen is
                    // built.
                    val shouldVerify = activity.authViewModel.isNotInviteCode(activity.inviteMode)
                    RegisterFragment().apply { IntentExtras.withArguments(this, "extras.email" to signUpEmail, "extras.should_verify" to shouldVerify) }
                }
                AuthenticationState.FORGOT_PASSWORD -> ForgotPasswordFragment()
                // The code and the email may each be null and are passed on as they are.
                AuthenticationState.CONFIRM_EMAIL -> ConfirmEmailFragment().apply { IntentExtras.withArguments(this, "extras.code" to verificationCode, "extras.email" to email) }
                AuthenticationState.CHECK_EMAIL_EXISTS -> CheckEmailExistsFragment().apply { IntentExtras.withArguments(this, "extras.email" to email) }
                else -> throw IllegalArgumentException("Unsupported type of AuthenticationState: $state")
            }
            activity.supportFragmentManager.commit {
                replace(R.id.frame, fragment, state)
                if (isFromBackStack) {
                    addToBackStack(null)
                }
            }

            // Log the start of the sign-up flow
            if (state == AuthenticationState.SIGN_UP) {
                // Logged only when an invite is pending; a sign-up without it sends no event.
                val inviteMode = activity.inviteMode
                if (inviteMode != null) {
                    val event: Event = Event.StartSignUp(inviteMode)
                    // With no logger registered, nothing is logged.
                    LoggerRegistry.logger?.logEvent(event.name, event.params)
                }
            }
        }
    }
}
