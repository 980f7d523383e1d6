/*
 * Queues a sync.messages_get_one_missed ticket with the same id layout as the plain single-message
 * fetch: workspaceId in sinceId, conversationId in beforeId and messageId in toId, each passed to
 * checkId first.
 */
package com.zallano.engine.sync

/**
 * Runnable for loading a missed message by given workspaceId, conversationId and messageId values
 */
class LoadMissedMessageRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val messageId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_one_missed", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(conversationId)
        builder.beforeId = conversationId
        builder.checkId(messageId)
        builder.toId = messageId
        // No comet watcher is given, so null is scheduled with the ticket.
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
