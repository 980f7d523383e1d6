/*
 * Reports the outcome of loading an invite as Success or as an Error that says whether the invite
 * was missing, exposed through result. The receiver unregisters itself on the first broadcast it
 * gets. It then checks the intent's error extra: with no error it gives Success, otherwise an
 * Error.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import app.engine.Engine
import com.zallano.util.ArgumentUtils

class LoadInviteViewModel(application: Application) : AndroidViewModel(application) {
    private val resultEvent = MutableLiveEvent<LoadInviteResult>()
    val result: LiveData<LoadInviteResult> = resultEvent

    private val receiver = Receiver()

    /**
     * The application context must be a Twist, or construction fails with a ClassCastException.
     */
    private val engine: Engine = (application.applicationContext as Twist).engine

    sealed class LoadInviteResult {
        object Success : LoadInviteResult()
        /**
         * For example, error code 110 gives notFound = true, and any other code gives false.
         */
        data class Error(val notFound: Boolean) : LoadInviteResult()
    }

    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering first means later broadcasts are ignored, so at most one result comes
            // from each registration.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)

            val error = ArgumentUtils.getErrorExtra(intent)
            if (error != null) {
                // Error code 110 marks a missing invite.
                resultEvent.l(LoadInviteResult.Error(error.code == 110))
            } else {
                resultEvent.l(LoadInviteResult.Success)
            }
        }
    }
}
