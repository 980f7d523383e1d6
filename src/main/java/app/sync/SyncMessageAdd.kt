/*
 * Discards a local message together with its pending "sync.messages_add" task. If that message was
 * the conversation's snippet, a replacement snippet and a new last-active time are chosen. The
 * replacement is the lowest negative obj_index if any exists, otherwise the highest non-negative
 * one. Discard and change events are sent at the end, and the sync service is asked to process its
 * queue.
 */
package app.sync

import app.database.CursorReader

internal class SyncMessageAdd(
    private val syncService: SyncService,
    private val conversationId: Long,
    private val messageId: Long,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        // The current snippet is read first so that its id can still be compared with messageId
        // after the row is deleted.
        val lastMessage = CursorReader.readFirstTag(
            syncService.database.querySnippetMessagesByConversation(conversationId)
        )
        syncService.database.deleteMessagesByIds(messageId)
        // Only the workspace, conversation and message ids carry real values; the other three
        // positions are -1L.
        syncService.database.deleteSyncTasks(
            "sync.messages_add",
            workspaceId,
            -1L,
            -1L,
            -1L,
            conversationId,
            messageId
        )
        if (lastMessage != null && lastMessage.id == messageId) {
            val repository = syncService.database
            // Negative obj_index rows are tried first, lowest first: of -1 and -3, the query
            // returns -3.
            var latestMessage =
                CursorReader.readFirstTag(
                    repository.helper.query(
                        repository.messagesJoinSql,
                        repository.messageColumns,
                        "messages.conversation_id=$conversationId AND messages.obj_index<0",
                        groupBy = "messages._id",
                        orderBy = "messages.obj_index ASC",
                        limit = 1
                    )
                )
            if (latestMessage == null) {
                // This runs only if no negative-index message exists, and it takes the highest
                // non-negative obj_index: of 0, 4 and 7, it picks 7.
                latestMessage = CursorReader.readFirstTag(
                    repository.helper.query(
                        repository.messagesJoinSql,
                        repository.messageColumns,
                        "\n        messages.conversation_id=$conversationId\n        AND messages.obj_index>=0\n        ",
                        groupBy = "messages._id",
                        orderBy = "messages.obj_index DESC",
                        limit = 1
                    )
                )
            }
            if (latestMessage != null) {
                // requireNotNull throws IllegalArgumentException when no model state row matches,
                // so on this path the snippet is never stored without a state. The lookup passes
                // latestMessage.objIndex as messageId.
                val modelState = requireNotNull(
                    CursorReader.readFirstFolder(
                        repository.helper.query(
                            "model_states",
                            arrayOf("model_states.model_state"),
                            repository.buildModelStateSelection(
                                workspaceId,
                                conversationId = conversationId,
                                messageId = latestMessage.objIndex
                            )
                        )
                    )
                )
                repository.upsertSnippetMessage(latestMessage, modelState)
                // Last-active time becomes the posted time of the new snippet message.
                repository.updateConversationLastActive(
                    conversationId,
                    latestMessage.posted.time
                )
            } else {
                // With no messages left, last-active falls back to the conversation's creation
                // time. If the conversation row is also missing, nothing is updated.
                val conversation =
                    CursorReader.readFirstMember(
                        repository.queryConversationsByIds(conversationId)
                    )
                if (conversation != null) {
                    repository.updateConversationLastActive(
                        conversationId,
                        conversation.created.time
                    )
                }
            }
        }
        // These events and the queue run happen whether or not the snippet was replaced.
        syncService.analytics.sendDiscarded(
            workspaceId,
            -1L,
            -1L,
            -1L,
            conversationId,
            messageId,
            null
        )
        syncService.analytics.sendChanged(workspaceId, conversationId, messageId)
        syncService.processQueue()
    }
}
