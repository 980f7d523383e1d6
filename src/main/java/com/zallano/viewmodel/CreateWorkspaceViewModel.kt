/*
 * Exposes the application's engine and reports the outcome of workspace creation as Success or
 * Error on result. Once registered with LocalBroadcastManager, the Receiver ignores broadcasts
 * that have no error extra and no workspace_initiated or workspace_updated action. It stays
 * registered until one of those arrives, and onCleared unregisters it when the model is cleared.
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

class CreateWorkspaceViewModel(application: Application) : AndroidViewModel(application) {

    val engine: Engine = (application.applicationContext as Twist).engine

    private val resultEvent = MutableLiveEvent<Result>()
    val result: LiveData<Result> = resultEvent

    val receiver = Receiver()

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                // The error extra is checked before the action, so an error broadcast with either
                // workspace action still reports Error.
                ArgumentUtils.hasErrorExtra(intent) -> {
                    resultEvent.value = Result.Error
                }
                intent.action == "workspace_initiated" ||
                    intent.action == "workspace_updated" ->
                {
                    resultEvent.value = Result.Success
                }
                else -> return
            }
            // Reached only after a result has been set, because other actions return early and
            // leave the receiver listening.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
        }
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)
    }

    sealed class Result {
        object Success : Result()

        object Error : Result()
    }
}
