/*
 * Applies an edit to a stored message: the new mentions, the new content and a converted version
 * are written in one locked transaction, listeners of its conversation are notified, and a
 * message-update ticket built from the message is queued. When the message id matches no stored
 * row, the run does nothing.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/** Runnable that updates the specified [Message]. */
class UpdateMessageRunnable(
    private val syncManager: SyncManager,
    private val messageId: Long,
    private val memberIds: LongArray?,
    private val content: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        val message = DbMapper.readMessage(syncManager.db.queryMessagesByIds(messageId))
        if (message != null) {
            // Update local database.
            message.mentions = memberIds
            message.content = content
            // The version goes through VersionUtils.denormalizeVersion before it is stored, and
            // the same converted value then goes into the ticket through addMessage.
            message.version = VersionUtils.denormalizeVersion(message.version)
            val adapter = syncManager.db
            val database = adapter.database
            // The lock is taken before begin and released after end inside finally, so the three
            // writes share one transaction and the lock is freed even when a write throws.
            try {
                database.transactions.lock()
                database.transactions.begin()
                adapter.upsertMessage(message)
                adapter.updateMessageContent(message.modelId, message.content)
                adapter.updateMessageState(
                    message.workspaceId,
                    message.conversationId,
                    message.modelId,
                    ModelState.SYNCED
                )
            } finally {
                database.transactions.end()
                database.transactions.unlock()
            }

            // Broadcast item update
            syncManager.broadcaster.notifyConversationUpdated(
                message.workspaceId,
                message.conversationId,
                message.modelId
            )

            // Schedule message update sync.
            val builder = SyncTicket.Builder("sync.message_update", requestId)
            builder.addMessage(message)
            val ticket = builder.build()
            syncManager.scheduler.schedule(ticket, null)
        }
    }
}
