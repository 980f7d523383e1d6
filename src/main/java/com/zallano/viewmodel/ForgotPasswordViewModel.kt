/*
 * Turns local reset-password broadcasts into a LiveData result. The receiver is registered with
 * LocalBroadcastManager when the model is built and unregistered in onCleared, so it listens only
 * while the model is alive. Each delivered broadcast posts Error if it carries an error extra, and
 * Success otherwise.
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
import com.zallano.Twist
import app.engine.Engine
import com.zallano.util.ArgumentUtils

class ForgotPasswordViewModel(application: Application) : AndroidViewModel(application) {
    private val engine: Engine = (application.applicationContext as Twist).engine

    private val resetPasswordResult = MutableLiveData<ResetPasswordResult>()
    val resetPasswordLiveData: LiveData<ResetPasswordResult>
        get() = resetPasswordResult

    private val receiver = ForgotPasswordReceiver()

    init {
        LocalBroadcastManager.getInstance(application).registerReceiver(
            receiver,
            IntentFilter("/v3.9/users/reset_password")
        )
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)
    }

    private inner class ForgotPasswordReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) {
                return
            }
            when {
                // The error check comes first, so a reset-password broadcast that carries an error
                // extra yields Error, not Success. Intents with no action are ignored above.
                ArgumentUtils.hasErrorExtra(intent) -> resetPasswordResult.value = ResetPasswordResult.Error
                intent.action == "/v3.9/users/reset_password" -> resetPasswordResult.value = ResetPasswordResult.Success
            }
        }
    }
}
