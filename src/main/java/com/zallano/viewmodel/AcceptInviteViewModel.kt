/*
 * Turns local broadcasts about accepting an invite into a one-shot result event for the UI.
 * Receiver stores the workspace id from an accept broadcast and reports Success at once if the
 * engine is initialized; otherwise it waits for a workspace_initiated broadcast. An error extra on
 * any broadcast reports a failure instead. After reporting, the receiver unregisters itself.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.ArgumentUtils

class AcceptInviteViewModel(application: Application) : AndroidViewModel(application) {

    private val engine = (application.applicationContext as Twist).engine

    private val mutableResult = MutableLiveEvent<AcceptInviteResult>()
    val result = mutableResult as LiveData<AcceptInviteResult>

    private val receiver = Receiver()

    inner class Receiver : BroadcastReceiver() {

        // Stays -1 until an accept broadcast supplies an id, so Success carries whatever value is
        // stored when it is reported.
        var workspaceId: Long = -1

        override fun onReceive(context: Context, intent: Intent) {
            val error = ArgumentUtils.getErrorExtra(intent)
            if (error != null) {
                when (error.code) {
                    // Code 110 maps to ErrorInvalid; every other error code maps to
                    // ErrorNotAccepted.
                    110 -> mutableResult.l(AcceptInviteResult.ErrorInvalid)
                    else -> mutableResult.l(AcceptInviteResult.ErrorNotAccepted)
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                return
            }

            // Actions not listed here are ignored and leave the receiver registered.
            when (intent.action) {
                "/v3.9/invites/accept", "/v3.9/url_join/accept" -> {
                    // A missing extra gives -1.
                    workspaceId = intent.getLongExtra("extras.workspace_id", -1)
                    val engine = (context.applicationContext as Twist).engine
                    // Otherwise wait for the workspace to be initiated.
                    if (!engine.state.isInitialized()) return
                    mutableResult.l(AcceptInviteResult.Success(workspaceId))
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                }
                "workspace_initiated" -> {
                    mutableResult.l(AcceptInviteResult.Success(workspaceId))
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                }
            }
        }
    }

    /**
     * messageResId is 0 for Success, which has no message string; the error cases carry their
     * string resources.
     */
    sealed class AcceptInviteResult(@StringRes val messageResId: Int) {
        data class Success(val workspaceId: Long) : AcceptInviteResult(0)
        object ErrorInvalid : AcceptInviteResult(R.string.error_invite_invalid)
        object ErrorNotAccepted : AcceptInviteResult(R.string.error_invite_not_accepted)
    }
}
