/*
 * Provides a base for repositories that holds a Locator and a CoroutineContext. It adds extension
 * forms for reading dependencies from the Locator, including property delegation. Its waitResult
 * helper runs an operation and then suspends until a sync-state broadcast reports that operation's
 * outcome. The listener is started before the operation runs, and the broadcast's state is then
 * turned into a Result.
 */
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
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Root class for any repository.
 */
abstract class Repository(
    open val locator: Locator,
    open val coroutineContext: CoroutineContext
) {
    // The forms in which repositories read their dependencies from a Locator.
    inline fun <reified T> Locator.getInstance(): T = getInstance(T::class.java)

    fun <T> Locator.get(clz: Class<T>): T = getInstance(clz)

    /**
     * Lets a property be declared "by locator", resolved through the property's declared type T.
     */
    inline operator fun <reified T> Locator.getValue(thisRef: Any?, property: KProperty<*>): T = getInstance(T::class.java)

    /**
     * Runs the provided [block] and returns a [Result] once a matching "sync_state_changed"
     * broadcast for [action] is received.
     */
    suspend inline fun waitResult(
        action: String,
        crossinline predicate: (BroadcastMessage) -> Boolean = { true },
        crossinline block: suspend CoroutineScope.() -> Unit
    ): Result = withContext(coroutineContext) {
        // UNDISPATCHED runs the listener in place up to its first suspension before block()
        // starts, so the wait is set up ahead of the work that triggers the broadcast.
        val deferred = async(start = CoroutineStart.UNDISPATCHED) {
            locator
                .getInstance<BroadcastManager>()
                .awaitBroadcast("sync_state_changed") {
                    // A message ends the wait only if it names this action, carries a sync task
                    // state and also passes predicate.
                    it.syncTaskAction == action &&
                        it.syncState.isSyncTaskState() &&
                        predicate(it)
                }
        }
        block()

        deferred
            .await()
            .let {
                // SUCCESS maps to Success. POSTPONE, FAIL and CANCELLED map to Failure with the
                // message's error, or InternalAppError.instance when that is null. Any other state
                // ends in error(...).
                when (it.syncState) {
                    SyncState.SUCCESS -> Result.Success
                    SyncState.POSTPONE,
                    SyncState.FAIL,
                    SyncState.CANCELLED -> Result.Failure(it.error ?: InternalAppError.instance)
                    else -> error("Unexpected sync state: ${it.syncState}.")
                }
            }
    }
}
