package app.util2

import broadcast.SyncEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Simple wrapper [Flow] which maps [SyncEvent]s to the boolean network
 * state stored in their extras.
 */
class NetworkStatusFlow(
    private val source: Flow<SyncEvent>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            // The cast throws if the extra is missing or not a Boolean, which ends collection.
            val state = it.extras["extras.state"] as Boolean
            collector.emit(state)
        }
    }

}
