/*
 * Wraps a flow collector and forwards only the sync events that match three values; other events
 * are dropped.
 */
package app.repo

import app.util.extensions.getConversationId
import app.util.extensions.getSyncTaskAction
import app.util.extensions.getWorkspaceId
import broadcast.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PaginationStateCollector(
  private val upstream: FlowCollector<SyncEvent>,
  private val conversationId: String,
  private val startTime: Long,
  private val endTime: Long
) : FlowCollector<SyncEvent> {

  override suspend fun emit(value: SyncEvent) {
    // conversationId is compared with the sync task action, startTime with the workspace id and
    // endTime with the conversation id.
    if ((value.getSyncTaskAction() == conversationId) &&
      (value.getWorkspaceId() == startTime) &&
      (value.getConversationId() == endTime)) {
      upstream.emit(value)
    }
  }
}
