/*
 * Runs an engine sync as a WorkManager job: doWork parks its continuation in a
 * WorkCompletionCallback under WorkId.SYNC, starts the engine with onStartup and stays suspended
 * until that continuation is resumed. Cancellation calls onTimeout and empties the slot.
 */
package com.zallano.engine.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zallano.Twist
import app.util2.WorkCompletionCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import com.zallano.engine.work.WorkId

class SyncWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) :
    CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = suspendCancellableCoroutine { cont ->
        val syncType = WorkId.SYNC
        val engine = Twist.getAppComponent(applicationContext)
        // Set before onStartup so that an early completion already finds its listener.
        engine.syncListeners[syncType] = WorkCompletionCallback(cont, engine, syncType)
        // On cancellation stop the engine and drop the completion listener.
        cont.invokeOnCancellation {
            engine.engineCallbacks.onTimeout()
            engine.syncListeners[syncType] = null
        }
        engine.engineCallbacks.onStartup()
    }
}
