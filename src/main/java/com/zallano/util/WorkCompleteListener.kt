/*
 * Turns an engine work-completion callback into the result of a suspended WorkManager job, either
 * retry or success.
 */
package com.zallano.util

import androidx.work.ListenableWorker

import com.zallano.engine.Engine
import com.zallano.engine.work.OnWorkCompleteListener
import com.zallano.engine.work.WorkId

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class WorkCompleteListener(
        private val continuation: CancellableContinuation<ListenableWorker.Result>,
        private val engine: Engine,
        private val workId: WorkId
) : OnWorkCompleteListener {

    /**
     * Each branch resumes the continuation once, then removes this listener from the engine by
     * workId.
     */
    override fun onWorkComplete(shouldRetry: Boolean) {
        if (shouldRetry) {
            continuation.resume(ListenableWorker.Result.retry())
            engine.removeWorkCompleteListener(workId)
        } else {
            continuation.resume(ListenableWorker.Result.success())
            engine.removeWorkCompleteListener(workId)
        }
    }
}
