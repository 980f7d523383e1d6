/*
 * Deletes one local message and its queued add task, then repairs the conversation's snippet and
 * last-active time. The snippet is read before the delete. When it was the removed message, the
 * next snippet is the message with the lowest negative obj_index, else the one with the highest
 * non-negative obj_index. The conversation's lastActive is then set from that message's posted
 * time or, with no messages left, from the conversation's created time. Listeners are notified
 * before the query is reloaded.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.db.query

class DiscardMessageRunnable(
    private val manager: SyncManager,
    private val conversationId: Long,
    private val messageId: Long,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val snippet = DbMapper.readMessage(manager.db.querySnippetMessages(conversationId))
        manager.db.deleteMessagesByIds(messageId)
        manager.db.deleteSyncTask("sync.messages_add", workspaceId, -1, -1, -1, conversationId, messageId)

        // If this was the last message in this thread, load the next snippet
        if (snippet != null && snippet.modelId == messageId) {
            // 1. Try loading messages with a negative index
            var nextSnippet = DbMapper.readMessage(
                manager.db.db.query(
                    manager.db.messagesJoin,
                    manager.db.messageColumns,
                    "messages.conversation_id=$conversationId AND messages.obj_index<0",
                    groupBy = "messages._id",
                    orderBy = "messages.obj_index ASC",
                    limit = 1
                )
            )

            // 2. Try loading latest conversation message
            if (nextSnippet == null) {
                // The where clause carries newlines and spaces from its string literal; SQL treats
                // that whitespace as insignificant.
                nextSnippet = DbMapper.readMessage(
                    manager.db.db.query(
                        manager.db.messagesJoin,
                        manager.db.messageColumns,
                        "\n        messages.conversation_id=$conversationId\n        AND messages.obj_index>=0\n        ",
                        groupBy = "messages._id",
                        orderBy = "messages.obj_index DESC",
                        limit = 1
                    )
                )
            }

            // 3. If no messages exist, update conversation lastActive with its created date
            if (nextSnippet != null) {
                // Model state is read straight from model_states by workspace, conversation and
                // model ID; requireNotNull throws if no row is found.
                val snippetState = DbMapper.readModelState(
                    manager.db.db.query(
                        "model_states",
                        arrayOf("model_states.model_state"),
                        manager.db.modelStateSelection(workspaceId, conversationId = conversationId, modelId = nextSnippet.modelId)
                    )
                )
                manager.db.upsertSnippetMessage(nextSnippet, requireNotNull(snippetState))
                // Uses the next message's posted time, not its created time, while the fallback
                // below uses the conversation's created time.
                manager.db.updateConversationLastActive(conversationId, nextSnippet.posted.time)
            } else {
                val conversation = DbMapper.readConversation(manager.db.queryConversationsByIds(conversationId))
                if (conversation != null) {
                    manager.db.updateConversationLastActive(conversationId, conversation.created.time)
                }
            }
        }

        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId, messageId)
        manager.loadQuery()
    }
}
