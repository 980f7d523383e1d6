/*
 * Declares sending SyncEvent values and observing or awaiting them by action. An implementation
 * supplies only observe, awaitBroadcast and the two send methods; every other member here forwards
 * its arguments unchanged to observe or awaitBroadcast.
 */
package broadcast

import kotlinx.coroutines.flow.Flow

/**
 * Sends and receives SyncEvent values by their action (DefaultBroadcastManager over LocalBroadcastManager).
 */
interface BroadcastManager {
    fun observe(vararg actions: String): Flow<SyncEvent>

    fun sendBroadcastSync(event: SyncEvent)

    suspend fun awaitBroadcast(action: String, predicate: (SyncEvent) -> Boolean): SyncEvent

    fun sendBroadcast(event: SyncEvent)

    // The names the app/repo repositories call observe and awaitBroadcast by.
    fun subscribe(vararg actions: String): Flow<SyncEvent> = observe(*actions)

    fun listen(vararg actions: String): Flow<SyncEvent> = observe(*actions)

    /**
     * The four await aliases below differ only in name and pass the action and predicate on as
     * given.
     */
    suspend fun awaitMessage(action: String, predicate: (SyncEvent) -> Boolean): SyncEvent =
        awaitBroadcast(action, predicate)

    suspend fun awaitEvent(action: String, predicate: (SyncEvent) -> Boolean): SyncEvent =
        awaitBroadcast(action, predicate)

    suspend fun waitForEvent(action: String, predicate: (SyncEvent) -> Boolean): SyncEvent =
        awaitBroadcast(action, predicate)

    suspend fun await(action: String, predicate: (SyncEvent) -> Boolean): SyncEvent = awaitBroadcast(action, predicate)
}
