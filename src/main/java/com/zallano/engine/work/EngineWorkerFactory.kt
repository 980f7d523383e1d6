/*
 * Lets WorkManager build RefreshInboxZeroMetadataWorker with the shared Locator passed to its
 * constructor. Any other worker class name gets null.
 */
package com.zallano.engine.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.melnolor.androist.arch.locator.Locator

class EngineWorkerFactory(private val locator: Locator) : WorkerFactory() {

    @Suppress("ReplaceCallWithBinaryOperator")
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        if (workerClassName.equals(RefreshInboxZeroMetadataWorker::class.java.name)) {
            RefreshInboxZeroMetadataWorker(
                context = appContext,
                workerParameters = workerParameters,
                locator = locator
            )
        } else {
            // A null result tells WorkManager that this factory does not create that worker class.
            null
        }
}
