package com.zallano.engine.sync

class LoadMessageRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val messageId: Long
) : Runnable {

    /**
     * The conversationId value is stored as beforeId, and all three ids pass checkId before being set.
     */
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_one", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(conversationId)
        builder.beforeId = conversationId
        builder.checkId(messageId)
        builder.toId = messageId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
