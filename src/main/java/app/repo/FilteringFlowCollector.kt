/*
 * Passes on to the downstream collector only the values whose sync task action equals key, whose
 * workspace id equals expectedSeq and whose conversation id equals expectedLimit.
 */
package app.repo

import app.util.extensions.AppUtils
import broadcast.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteringFlowCollector<T>(private val downstream: FlowCollector<T>, private val key: String, private val expectedSeq: Long, private val expectedLimit: Long) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws for any value that is not a SyncEvent.
        if (AppUtils.getSyncTaskAction(value as SyncEvent) == key && AppUtils.getWorkspaceId(value) == expectedSeq && AppUtils.getConversationId(
                value
            ) == expectedLimit
        ) {
            downstream.emit(value)
        }
    }
}
