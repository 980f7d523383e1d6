/*
 * Reports the outcome of an email confirmation as a Result through resultEvent.
 * ConfirmEmailReceiver turns local broadcasts into results and unregisters itself once it reports
 * an error or Success. onCleared also unregisters it when the view model goes away. goToHome
 * leaves for the home screen, and resendConfirmationEmail sends a new request through the engine's
 * managers.
 */
package com.zallano.viewmodel

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import app.engine.Engine
import com.zallano.engine.analytics.Event
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.fragments.AccountActionEvent
import com.zallano.util.ArgumentUtils

class ConfirmEmailViewModel(
        application: Application
) : AndroidViewModel(application) {

    sealed class Result {
        object Success : Result()
        object ErrorGeneric : Result()
        object ErrorEmailNotFound : Result()
        object ErrorExpired : Result()
        object ErrorAlreadyVerified : Result()
        object ErrorActiveSession : Result()
    }

    val resultEvent = MutableLiveEvent<Result>()
    /**
     * This is the same object as resultEvent, typed as LiveData so observers cannot push results.
     */
    val results: LiveData<Result> = resultEvent

    private val engine: Engine = (application.applicationContext as Twist).engine
    val receiver = ConfirmEmailReceiver()

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>())
                .unregisterReceiver(receiver)
    }

    fun goToHome(activity: Activity) {
        // Pending actions are cleared before home starts. Then finishAffinity closes this activity
        // and those below it in the task with the same affinity.
        Twist.getPendingActionManager().clearAllPendingAction()
        activity.startActivity(HomeActivity.createIntent(activity, null))
        ActivityCompat.finishAffinity(activity)
    }

    fun resendConfirmationEmail(email: String) {
        AccountActionEvent(email, 12).execute(
                engine.syncManager, engine.apiManager, engine.cacheManager, engine.analyticsManager)
    }

    inner class ConfirmEmailReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            // An app error in the intent takes precedence: it is mapped to a Result, and the
            // receiver unregisters and returns, so the action switch never sees that intent. For
            // example, errorCode 210 gives ErrorExpired, and any code other than 132, 210 or 211
            // gives ErrorGeneric.
            ArgumentUtils.getAppError(intent)?.let {
                // Map the API error code to a result
                resultEvent.l(when (it.errorCode) {
                    132 -> Result.ErrorEmailNotFound
                    210 -> Result.ErrorExpired
                    211 -> Result.ErrorAlreadyVerified
                    else -> Result.ErrorGeneric
                })
                LocalBroadcastManager.getInstance(getApplication<Application>())
                        .unregisterReceiver(this@ConfirmEmailReceiver)
                return
            }

            // The confirm_email action only starts a timed InitialLoading event and keeps the
            // receiver registered. workspace_initiated reports Success and unregisters it, and
            // other actions are ignored.
            when (intent.action) {
                "/v3.9/users/confirm_email" ->
                    engine.analyticsManager.startTimedEvent(Event.Type.InitialLoading, true)
                "workspace_initiated" -> {
                    resultEvent.l(Result.Success)
                    LocalBroadcastManager.getInstance(getApplication<Application>())
                            .unregisterReceiver(this)
                }
            }
        }
    }
}
