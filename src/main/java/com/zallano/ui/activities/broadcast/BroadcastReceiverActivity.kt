/*
 * Reacts to app-wide local broadcasts while one of its activities is in the foreground. An expired
 * token, a finished logout or a needed resync sends the user to authentication or resync and
 * closes the whole task. Channel-creation and user-update results are shown as snackbars. The
 * receiver is registered in onResume and removed in onPause, so broadcasts sent while the activity
 * is paused are not seen.
 */
package com.zallano.ui.activities.broadcast

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.snackbar.Snackbar
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.ResyncActivity
import com.zallano.ui.activities.data_changed.DataChangedObserverActivity
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.ArgumentUtils

abstract class BroadcastReceiverActivity : DataChangedObserverActivity() {

    /**
     * One receiver instance is kept for the activity's lifetime, because unregisterReceiver must
     * get the same object that was registered.
     */
    private val mReceiver: BroadcastReceiver = Receiver()

    override fun onResume() {
        super.onResume()

        // The filter is rebuilt on each resume. Any action added here also needs a branch in
        // Receiver.onReceive, or it is received and ignored.
        val intentFilter = IntentFilter().apply {
            addAction("token_expired")
            addAction("logout_finished")
            addAction("need_resync")
            addAction("/v3.9/channels/add")
            addAction("/v3.9/users/update")
            addAction("/v3.9/users/update_password")
        }

        // Both registration and removal go through
        // LocalBroadcastManager.getInstance(Twist.getContext()), so they act on the same manager.
        LocalBroadcastManager.getInstance(Twist.getContext()).registerReceiver(mReceiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(Twist.getContext()).unregisterReceiver(mReceiver)
    }

    private inner class Receiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val activity = this@BroadcastReceiverActivity
            // An intent with no action is dropped. An action that matches no branch does nothing.
            when (intent.action ?: return) {
                "token_expired" -> {
                    activity.startActivity(AuthenticationActivity.createIntent(activity, "authenticate"))
                    // The result is set to RESULT_CANCELED before finishAffinity so that a caller
                    // waiting on this activity does not treat it as a data change.
                    // DataChangedObserverActivity skips onDataChanged for that code.
                    activity.setResult(Activity.RESULT_CANCELED)
                    ActivityCompat.finishAffinity(activity)
                }

                "need_resync" -> {
                    activity.startActivity(Intent(activity, ResyncActivity::class.java))
                    activity.setResult(Activity.RESULT_CANCELED)
                    ActivityCompat.finishAffinity(activity)
                }

                "logout_finished" -> {
                    activity.startActivity(AuthenticationActivity.createIntent(activity, "authenticate"))
                    activity.setResult(Activity.RESULT_CANCELED)
                    ActivityCompat.finishAffinity(activity)
                }

                "/v3.9/channels/add" -> {
                    // channelName is empty when the extra is missing, and it goes into the message
                    // as is.
                    val channelName = intent.getStringExtra("extras.channel_name") ?: ""
                    val error = ArgumentUtils.getErrorExtra(intent)
                    // Phrase throws when a key put here is missing from the pattern, or when a
                    // pattern key is left unfilled. Each string resource must therefore carry
                    // exactly these placeholders.
                    val message = if (error == null) {
                        Phrase.from(activity, R.string.channel_created)
                                .put("channel_name", channelName)
                                .format()
                    } else {
                        Phrase.from(activity, R.string.channel_not_created)
                                .put("channel_name", channelName)
                                .put("error_message", error.message)
                                .format()
                    }

                    SnackbarHandler.showContextTextDuration(activity, message, Snackbar.LENGTH_SHORT)
                }

                "/v3.9/users/update", "/v3.9/users/update_password" -> {
                    val error = ArgumentUtils.getErrorExtra(intent)
                    val updatePassword = intent.getBooleanExtra("extras.update_password", false)
                    // Only a failed password change produces a message. Success, or a missing
                    // update_password extra (which defaults to false), shows nothing.
                    if (error != null && updatePassword) {
                        SnackbarHandler.showContextTextDuration(
                                activity,
                                activity.getString(R.string.error_msg_cannot_change_password) + " " + error.message,
                                Snackbar.LENGTH_SHORT
                        )
                    }
                }
            }
        }
    }
}
