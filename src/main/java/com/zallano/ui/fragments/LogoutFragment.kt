/*
 * Runs logout as soon as it starts by asking delegate to revoke access. When revocation reports
 * back, it registers the view model's logoutReceiver for the local "logout_finished" broadcast and
 * then calls the engine's onLogout. Error, progress and sign-in callbacks inherited from
 * GoogleSignInActivity have empty bodies, so this screen ignores them.
 */
package com.zallano.ui.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.api.Status
import com.zallano.R
import app.signin3.GoogleSignInActivity
import app.viewmodel.SignInViewModel

class LogoutFragment : GoogleSignInActivity() {
    private val viewModel by activityViewModels<SignInViewModel>()

    override fun showErrorMessage(title: String?, message: String?) {}

    override fun setProgressVisible(visible: Boolean) {}

    override fun onSignedIn() {}

    override fun onSignInCancelled() {}

    override fun onSignInError(status: Status?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_logout, container, false)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment starts again, so revocation is requested on each
        // start.
        delegate.revokeAccess(false)
    }

    override fun onRevokeAccessComplete(status: Status?) {
        // Listen for the "logout_finished" broadcast before starting the logout.
        LocalBroadcastManager.getInstance(viewModel.context)
                .registerReceiver(viewModel.logoutReceiver, IntentFilter("logout_finished"))
        viewModel.engine.engineCallbacks.onLogout()
    }
}
