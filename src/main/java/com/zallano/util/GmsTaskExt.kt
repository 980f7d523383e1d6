/*
 * Suspends until a Play services Task completes. It then returns the task's result, rethrows its
 * exception, or cancels when the task was cancelled.
 */
package com.zallano.util

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

@ExperimentalCoroutinesApi
suspend fun <T> Task<T>.awaitTask(): T {
  // fast path
  if (isComplete) {
    // A task that has already completed is answered at once, with no listener registered.
    val e = exception
    return if (e == null) {
      if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result as T
    } else {
      throw e
    }
  }

  return suspendCancellableCoroutine { cont ->
    addOnCompleteListener {
      val e = exception
      if (e == null) {
        // A cancelled task cancels the waiting coroutine instead of resuming it with a value.
        if (isCanceled) cont.cancel() else cont.resume(result as T)
      } else {
        cont.resumeWithException(e)
      }
    }
  }
}
