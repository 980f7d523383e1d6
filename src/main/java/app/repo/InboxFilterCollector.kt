/*
 * Filters inbox sync events down to those of one workspace and maps each command to a ChangeEvent,
 * which it emits to the wrapped collector.
 */
package app.repo

import app.events.ChangeEvent
import app.util.extensions.isFromInbox
import app.util.extensions.postId
import app.util.extensions.workspaceId
import broadcast.SyncEvent
import kotlinx.coroutines.flow.FlowCollector

class InboxFilterCollector(
    private val flow: FlowCollector<ChangeEvent>,
    private val workspaceId: Long,
    private val watchedIds: Set<Long>
) : FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent)  {
        val message = value
        if (message.workspaceId != this.workspaceId) return

        // Any command without a branch here throws, so the upstream command list must match these
        // branches.
        val event = when (message.command) {
            "inbox_updated" -> if (message.data["extras.counter_updated"] as Boolean)
                // When the counter flag is set, the result is Updated(-2L), the same as get_count.
                // Otherwise a postId of -1 gives Empty, and any other postId gives Updated, even
                // for ids that are not watched.
                ChangeEvent.Updated(-2L)
            else message.postId.let { if (it == -1L) ChangeEvent.Empty.INSTANCE else ChangeEvent.Updated(it) }
            "/v3.9/inbox/get_count" -> ChangeEvent.Updated(-2L)

            "/v3.9/inbox/get", "/v3.9/inbox/mark_all_read", "/v3.9/inbox/archive_all" -> ChangeEvent.Empty.INSTANCE
            "/v3.9/inbox/unarchive", "/v3.9/inbox/archive" -> if (message.postId in watchedIds) ChangeEvent.Updated(
                message.postId
            ) else null

            "channel_updated", "/v3.9/threads/getone" -> if (message.isFromInbox) ChangeEvent.Updated(
                message.postId
            ) else null
            else -> throw IllegalArgumentException("Unexpected message: $message.")
        }

        event?.let { flow.emit(event) }
    }
}
