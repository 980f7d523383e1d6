/*
 * Builds one ticket and schedules it at once; nothing is read from the database first, so unlike
 * the new-messages runnable no object index is sent.
 */
package com.zallano.engine.sync

/**
 * Queues a descending messages fetch for workspaceId and conversationId, with no watcher.
 */
class LoadLastMessagesRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val conversationId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_desc", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(conversationId)
        // conversationId goes into beforeId, the same layout the single and missed message tickets
        // use.
        builder.beforeId = conversationId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
