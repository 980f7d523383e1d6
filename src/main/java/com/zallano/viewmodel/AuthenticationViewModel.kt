/*
 * Drives the email check, password login and provider login by starting engine requests and
 * turning the broadcasts they produce into events for the UI. Each public action registers a
 * receiver with LocalBroadcastManager for specific action strings, then runs a request with the
 * engine's sync manager, API client, data store and analytics manager. Receivers push results into
 * the MutableLiveEvent fields, which are exposed read-only as LiveData. Login flows span two
 * broadcasts, an authentication reply and then "workspace_initiated". Receivers unregister
 * themselves when a flow ends, and onCleared unregisters all four.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.R
import com.zallano.Twist
import app.engine.Engine
import com.zallano.engine.analytics.Event
import com.zallano.ui.fragments.WorkspaceCreateAction
import com.zallano.util.ArgumentUtils

import requests.InviteRequest

class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The mutable fields are for this class to write to; observers should use the LiveData views
     * below so they cannot feed results back in.
     */
    val emailExistsEvent = MutableLiveEvent<EmailExistsResult>()
    val authenticationEvent = MutableLiveEvent<AuthenticationResult>()
    val logoutEvent = MutableLiveEvent<LogoutResult>()
    val providerData = MutableLiveData<Provider>()

    val emailExists: LiveData<EmailExistsResult> = emailExistsEvent
    val authentication: LiveData<AuthenticationResult> = authenticationEvent
    val logout: LiveData<LogoutResult> = logoutEvent
    val provider: LiveData<Provider> = providerData

    /**
     * The application context is cast to Twist, so running under any other Application class
     * throws ClassCastException when the view model is built.
     */
    val engine: Engine = (application.applicationContext as Twist).engine
    /**
     * These receivers are single instances, so each flow reuses the same object and relies on
     * unregistering when it ends.
     */
    val checkEmailExistsReceiver = CheckEmailExistsReceiver()
    val loginReceiver = LoginReceiver()
    val loginWithProviderReceiver = LoginWithProviderReceiver()
    val logoutReceiver = LogoutReceiver()

    /**
     * Each receiver is unregistered here so that a broadcast arriving after the view model is gone
     * does not reach it.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).run {
            unregisterReceiver(checkEmailExistsReceiver)
            unregisterReceiver(loginReceiver)
            unregisterReceiver(loginWithProviderReceiver)
            unregisterReceiver(logoutReceiver)
        }
    }

    fun login(email: String, password: String) {
        // The receiver is registered before the request runs so that a reply broadcast is not sent
        // while no receiver is listening.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(loginReceiver, IntentFilter().apply {
            addAction("/v3.9/users/login")
            addAction("workspace_initiated")
        })
        // The InitialLoading event starts here, and the receivers later confirm or cancel it
        // depending on the reply.
        engine.analyticsManager.start(Event.Type.InitialLoading, true)
        authenticationEvent.l(AuthenticationResult.Started)
        InviteRequest(email, password, 1).execute(engine.syncManager, engine.apiClient, engine.dataStore, engine.analyticsManager)
    }

    fun checkEmailExists(email: String) {
        LocalBroadcastManager.getInstance(getApplication())
                .registerReceiver(checkEmailExistsReceiver, IntentFilter("/v3.9/users/check_email"))
        // The receiver is registered first, then the request runs; CheckEmailExistsReceiver
        // removes itself after one reply, so every call registers it again.
        WorkspaceCreateAction(email, 10).execute(engine.syncManager, engine.apiClient, engine.dataStore, engine.analyticsManager)
    }

    /**
     * Any other value, including null, gives true: "invite_code" gives false, while null or "abc"
     * gives true.
     */
    fun isNotInviteCode(value: String?): Boolean = "invite_code" != value

    inner class CheckEmailExistsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            val email = extras?.getString("extras.email")
            // The email is read with a safe call before this check, so a missing bundle reaches
            // this branch instead of throwing a NullPointerException.
            if (extras == null) {
                val message = "bundle is null for extras.email"
                val action = intent.action
                // With the action "/v3.9/users/check_email", the message reads
                // "/v3.9/users/check_email - bundle is null for extras.email".
                throw IllegalArgumentException(if (action != null) "$action - $message" else message)
            }
            if (email == null) {
                val message = "argument for extras.email is null"
                val action = intent.action
                throw IllegalArgumentException(if (action != null) "$action - $message" else message)
            }
            val emailExists = ArgumentUtils.getBooleanArgument(intent, "extras.email_exists")
            val isVerified = ArgumentUtils.getBooleanArgument(intent, "extras.is_verified")
            emailExistsEvent.l(EmailExistsResult(email, emailExists, isVerified))
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
        }
    }

    inner class LoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An error on either action ends the attempt here and unregisters, so a retry's login()
            // registers the receiver once again rather than a second time.
            if (ArgumentUtils.getError(intent) != null) {
                engine.analyticsManager.cancel(Event.Type.InitialLoading)
                authenticationEvent.l(AuthenticationResult.Error(getApplication<Application>().getString(R.string.error_could_not_login)))
                LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(loginReceiver)
                return
            }

            // The login reply leaves the receiver registered because the flow is not done until
            // "workspace_initiated" arrives.
            when (intent.action) {
                "/v3.9/users/login" -> {
                    engine.analyticsManager.confirm(Event.Type.InitialLoading)
                    authenticationEvent.l(AuthenticationResult.Authenticated)
                }
                "workspace_initiated" -> {
                    // A password login always completes with false, since this receiver has no
                    // new-user flag to report.
                    authenticationEvent.l(AuthenticationResult.Completed(false))
                    LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(loginReceiver)
                }
            }
        }
    }

    inner class LoginWithProviderReceiver : BroadcastReceiver() {
        /**
         * This flag is set by the provider login reply and read by the later "workspace_initiated"
         * broadcast, so it carries state from one broadcast to the next.
         */
        var isNewUser = false

        override fun onReceive(context: Context, intent: Intent) {
            ArgumentUtils.getError(intent)?.let { error ->
                engine.analyticsManager.cancel(Event.Type.InitialLoading)
                // Code 129 gets special handling only on the provider login action; the same code
                // on "workspace_initiated" gets the generic message.
                if (intent.action == "/v3.9/users/login_with_provider" && error.type == 129) {
                    // For error code 129 the error's own message is shown.
                    authenticationEvent.l(AuthenticationResult.Error(error.msg))
                } else {
                    authenticationEvent.l(AuthenticationResult.Error(getApplication<Application>().getString(R.string.error_could_not_authenticate_with_provider)))
                }
                // Like the password login, a provider error unregisters the receiver, so a
                // retry needs a fresh registration.
                LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(loginWithProviderReceiver)
                return
            }

            when (intent.action) {
                "/v3.9/users/login_with_provider" -> {
                    engine.analyticsManager.confirm(Event.Type.InitialLoading)
                    isNewUser = ArgumentUtils.getBooleanArgument(intent, "extras.is_new_user")
                    authenticationEvent.l(AuthenticationResult.Authenticated)
                }
                "workspace_initiated" -> {
                    authenticationEvent.l(AuthenticationResult.Completed(isNewUser))
                    // The flag is reset before unregistering, so the next provider login starts
                    // from false.
                    isNewUser = false
                    LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(loginWithProviderReceiver)
                }
            }
        }
    }

    inner class LogoutReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast this receiver gets counts as a finished logout, because the intent is
            // not examined.
            logoutEvent.l(LogoutResult.Completed)
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
        }
    }
}
