/*
 * Runs the engine's garbage-collection pass as a WorkManager job: doWork hands its suspended
 * continuation to a WorkCompletionCallback stored under WorkId.GC, starts the engine with
 * onWarmStart and returns only once that continuation is resumed.
 */
package com.zallano.engine.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zallano.Twist
import app.util2.WorkCompletionCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import com.zallano.engine.work.WorkId

class GarbageCollectionWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) :
    CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result = suspendCancellableCoroutine { cont ->
        val syncType = WorkId.GC
        val engine = Twist.getAppComponent(applicationContext)
        // Registered before onWarmStart so that a completion reported while the engine is starting
        // already finds its listener.
        engine.syncListeners[syncType] = WorkCompletionCallback(cont, engine, syncType)
        // On cancellation stop the engine and drop the completion listener.
        cont.invokeOnCancellation {
            engine.engineCallbacks.onNetworkLost()
            engine.resetSyncListener(syncType)
        }
        engine.engineCallbacks.onWarmStart()
    }

}
