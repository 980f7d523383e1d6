package com.zallano.engine.sync

/**
 * Queues a conversations fetch by workspaceId alone; nothing watches the result, so null is scheduled.
 */
class LoadConversationsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.conversations_get", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
