package com.zallano.ui.activities.session

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.zallano.Twist
import com.zallano.util.setupToolbar
import com.zallano.ui.activities.AddUserActivity
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.ResyncActivity
import app.ui.session.SessionEventActivity
import app.api.callbacks.ResponseHandler

abstract class SessionActivity : SessionEventActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val session = (applicationContext as Twist).sessionStore.session
        val appState = Twist.getAuthorizationState()
        // A missing session, or a pending signup or invite outside AddUserActivity, sends the user
        // to authentication.
        val shouldShowAuthentication = session == null ||
                ((appState.signupState != null || appState.inviteState != null) && !isAddUserActivity())

        if (shouldShowAuthentication) {
            val intent = AuthenticationActivity.createIntent(this, "authenticate")
            configureIntent(intent)
            startActivity(intent)
            // The return leaves only this method, so subclass code after super.onCreate still
            // runs.
            ActivityCompat.finishAffinity(this)
            return
        }
        // The authentication check comes first, so a user without a session is never sent to
        // ResyncActivity.
        if (!(applicationContext as Twist).engine.bootstrap.isCompleted()) {
            val intent = Intent(this, ResyncActivity::class.java)
            configureIntent(intent)
            startActivity(intent)
            ActivityCompat.finishAffinity(this)
            return
        }
    }

    /**
     * Allows to configure the [Intent] that is being used to launch [AuthenticationActivity]
     * or [ResyncActivity] when [onCreate] leaves this activity.
     */
    protected open fun configureIntent(intent: Intent) {
    }

    /**
     * Returns `true` if a pending signup or invite must not send this activity to
     * [AuthenticationActivity].
     */
    protected open fun isAddUserActivity(): Boolean {
        return this is AddUserActivity
    }

    /**
     * Makes [toolbar] this screen's action bar, with the Up button. A screen whose fragment brings
     * its own toolbar hands it here.
     */
    open fun setupToolbar(toolbar: Toolbar) {
        setupToolbar(toolbar, null, isHomeAsUpEnabled())
    }

    /**
     * Whether the toolbar shows the Up button; [setupToolbar] reads it.
     */
    open fun isHomeAsUpEnabled(): Boolean = true

    /**
     * Whether this screen is shown as a modal task (a create or edit form) rather than a page.
     */
    open fun isModal(): Boolean = false

    /**
     * Whether this screen's fragments bring a toolbar of their own.
     */
    open fun hasToolbar(): Boolean = false

    /**
     * Runs [handler] on the engine's components ([applyConfig] under the names screens call it by).
     */
    fun sendEvent(handler: ResponseHandler) = applyConfig(handler)

    fun runAction(handler: ResponseHandler) = applyConfig(handler)

    /**
     * Asks for the options menu to be built again, e.g. after the toolbar changed.
     */
    fun updateOptionsMenu() {
        invalidateOptionsMenu()
    }
}
