/*
 * Wraps an engine push-unregistration run in a WorkManager job. doWork stores a
 * WorkCompletionCallback holding its suspended continuation under WorkId.PUSH_REMOVE, starts the
 * engine with onColdStart, and returns only once that continuation is resumed. Cancellation calls
 * onTimeout and clears the listener slot. enqueue schedules the job as one-time unique work that
 * waits for a connected network.
 */
package com.zallano.engine.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zallano.Twist
import app.util2.WorkCompletionCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import com.zallano.engine.work.WorkId

class PushRemoveWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) :
    CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = suspendCancellableCoroutine { cont ->
        val syncType = WorkId.PUSH_REMOVE
        val engine = Twist.getAppComponent(applicationContext)
        engine.syncListeners[syncType] = WorkCompletionCallback(cont, engine, syncType)
        // On cancellation stop the engine and drop the completion listener.
        cont.invokeOnCancellation {
            engine.engineCallbacks.onTimeout()
            engine.syncListeners[syncType] = null
        }
        engine.engineCallbacks.onColdStart()
    }

    companion object {
        /** Unregisters the previous FCM token from the server as unique work "PushRemove", once a network is available. */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(PushRemoveWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // REPLACE cancels any queued or running "PushRemove" job first, which fires the
            // cancellation handler in doWork, so repeated calls leave a single pending request.
            WorkManager.getInstance(context).enqueueUniqueWork("PushRemove", ExistingWorkPolicy.REPLACE, request)
        }
    }
}
