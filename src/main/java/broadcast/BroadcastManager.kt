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
}
