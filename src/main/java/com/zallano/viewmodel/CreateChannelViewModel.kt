/*
 * Exposes the application's engine and reports the outcome of channel creation as Success or Error
 * on result. The Receiver must be registered with LocalBroadcastManager by its user. It
 * unregisters itself on the first broadcast it gets, and onCleared unregisters it as well in case
 * nothing arrived.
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

class CreateChannelViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Throws ClassCastException if the application context is not Twist.
     */
    val engine: Engine = (app.applicationContext as Twist).engine

    private val resultEvent = MutableLiveEvent<Result>()
    val result: LiveData<Result> = resultEvent

    val receiver = Receiver()

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unregistering first means only one broadcast is ever handled, whatever its action.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)

            // Any intent carrying the error extra gives Error, and every other intent counts as
            // Success.
            if (ArgumentUtils.hasErrorExtra(intent)) {
                resultEvent.value = Result.Error
            } else {
                resultEvent.value = Result.Success
            }
        }
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)
        super.onCleared()
    }

    sealed class Result {
        object Success : Result()

        object Error : Result()
    }
}
