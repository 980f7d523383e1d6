package app.db.transaction

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Joining keeps this thread inside runBlocking, so the dispatcher handed to the waiting coroutine
 * stays usable until the job ends.
 */
class TransactionRunnable(val continuation: CancellableContinuation<in ContinuationInterceptor>,
                          val action: Job
) : Runnable {

    override fun run() {
        // Hands this thread's dispatcher to the waiting coroutine and blocks here until the job is done
        runBlocking {
            val interceptor = coroutineContext[ContinuationInterceptor]!!
            continuation.resume(interceptor)
            action.join()
        }
    }
}
