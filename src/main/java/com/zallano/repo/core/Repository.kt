package com.zallano.repo.core

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.melnolor.androist.arch.locator.Locator
import com.zallano.model.InternalAppError
import com.zallano.model.SyncState
import com.zallano.util.error
import com.zallano.util.isSyncTaskState
import com.zallano.util.syncState
import com.zallano.util.syncTaskAction
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Root class for any repository.
 */
internal abstract class Repository(
    open val locator: Locator,
    open val coroutineContext: CoroutineContext
) {
    /**
     * Runs the provided [block] and returns a [Result] once a matching "sync_state_changed"
     * broadcast for [action] is received.
     */
    suspend inline fun waitResult(
        action: String,
        crossinline predicate: (BroadcastMessage) -> Boolean = { true },
        crossinline block: suspend CoroutineScope.() -> Unit
    ): Result = withContext(coroutineContext) {
        // The wait is started before block so a broadcast that block triggers is not missed; the
        // call then suspends until a matching one arrives.
        val deferred = async {
            locator
                .getInstance<BroadcastManager>()
                .awaitBroadcast("sync_state_changed") {
                    // Only sync-task states for this action count; predicate narrows further and
                    // by default accepts every such message.
                    it.syncTaskAction == action &&
                        it.syncState.isSyncTaskState() &&
                        predicate(it)
                }
        }
        block()

        deferred
            .await()
            .let {
                when (it.syncState) {
                    SyncState.SYNCED -> Result.Success
                    // Any conflict state fails with the broadcast's error, or InternalAppError
                    // when it carries none.
                    SyncState.CONFLICT,
                    SyncState.CONFLICT_SOLVABLE,
                    SyncState.CONFLICT_UNAUTHORIZED -> Result.Failure(it.error ?: InternalAppError.instance)
                    else -> error("Unexpected sync state: ${it.syncState}.")
                }
            }
    }
}
