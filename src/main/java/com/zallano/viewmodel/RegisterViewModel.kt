/*
 * Turns local broadcasts about registration into one-shot status updates for observers. The inner
 * receiver reads each intent's action and error extra. An error posts Error with that action, and
 * completion posts Completed with the stored email and password. Either way the receiver then
 * unregisters itself, so later broadcasts are ignored. onCleared also unregisters it when the view
 * model is cleared.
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
import com.zallano.engine.analytics.Event
import com.zallano.util.ArgumentUtils

class RegisterViewModel(application: Application) : AndroidViewModel(application) {
    private val engine: Engine = (application.applicationContext as Twist).engine
    private val receiver = RegisterReceiver()

    private val statusEvent = MutableLiveEvent<RegistrationStatus>()
    val status: LiveData<RegistrationStatus> = statusEvent

    var email: String? = null
    var password: String? = null

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)
    }

    private inner class RegisterReceiver : BroadcastReceiver() {
        /**
         * Only gates the registration-endpoint action; workspace_initiated completes whatever this
         * flag holds.
         */
        var registering = true

        override fun onReceive(context: Context, intent: Intent?) {
            // Intents without an action are dropped before the error check, so they produce no
            // status.
            val action = intent?.action ?: return
            val error = ArgumentUtils.getErrorExtra(intent)
            if (error != null) {
                engine.run {
                    analytics.track(Event.Type.InitialLoading)
                }
                statusEvent.value = RegistrationStatus.Error(action, error)
                LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
            } else {
                when (action) {
                    "/v3.9/users/register" -> if (registering) completeRegistration()
                    "workspace_initiated" -> completeRegistration()
                }
            }
        }

        private fun completeRegistration() {
            // requireNotNull throws IllegalArgumentException if email or password is still null
            // when a completion broadcast arrives.
            statusEvent.value = RegistrationStatus.Completed(requireNotNull(email), requireNotNull(password))
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
        }
    }
}
