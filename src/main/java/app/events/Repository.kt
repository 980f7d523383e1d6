/*
 * Runs a caller's block that starts sync work, then suspends until the matching sync-state
 * broadcast arrives and turns that event's final state into a Result. waitResult does all the
 * work, and the four methods above it pass their arguments to it unchanged. The store supplies the
 * BroadcastManager, and the whole wait runs in the context given to the constructor.
 */
package app.events

import app.model.InternalError
import app.model.JobState
import app.util.extensions.getError
import app.util.extensions.getSyncTaskAction
import app.util.extensions.getSyncTaskState
import app.util2.isTerminal
import broadcast.BroadcastManager
import broadcast.SyncEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.locator.ServiceLocator

abstract class Repository(
    val store: ServiceLocator,
    val coroutineContext: CoroutineContext
) {

    /** The context the repository works in, under the name Java callers read it by. */
    @JvmField
    val dispatcher: CoroutineContext = coroutineContext

    // waitResult under the names the view model's Java effects call it by.
    suspend fun sync(action: String, filter: (SyncEvent) -> Boolean, block: suspend CoroutineScope.() -> Unit) = waitResult(action, filter, block)
    suspend fun enqueue(action: String, filter: (SyncEvent) -> Boolean, block: suspend CoroutineScope.() -> Unit) = waitResult(action, filter, block)
    suspend fun runSync(action: String, filter: (SyncEvent) -> Boolean, block: suspend CoroutineScope.() -> Unit) = waitResult(action, filter, block)
    suspend fun execute(action: String, filter: (SyncEvent) -> Boolean, block: suspend CoroutineScope.() -> Unit) = waitResult(action, filter, block)

    suspend fun waitResult(
        action: String,
        filter: (SyncEvent) -> Boolean = { true },
        block: suspend CoroutineScope.() -> Unit
    ): Result<Unit> = withContext(coroutineContext) {
        // The wait is started undispatched, so it runs up to its first suspension before block is
        // called and begins listening before any work is started. Only an event with the same
        // action, a terminal state and a true filter ends it.
        val result = async(start = CoroutineStart.UNDISPATCHED) {
            store.get(BroadcastManager::class.java).awaitEvent("sync_state_changed") { event ->
                event.getSyncTaskAction() == action
                        && event.getSyncTaskState().isTerminal()
                        && filter(event)
            }
        }

        // block runs in this scope while the wait above is still pending.
        block()

        val event = result.await()
        // For example, a FAIL event with no error becomes Failure(InternalError.INSTANCE). Any
        // state not named here throws IllegalStateException.
        when (val state = event.getSyncTaskState()) {
            JobState.SUCCESS -> Result.Success(Unit)

            JobState.POSTPONE, JobState.FAIL, JobState.CANCELLED -> Result.Failure(
                event.getError() ?: InternalError.INSTANCE
            )

            else -> error("Unexpected sync state: $state.")
        }
    }
}
