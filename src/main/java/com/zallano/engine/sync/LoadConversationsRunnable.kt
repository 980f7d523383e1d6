package com.zallano.engine.sync

/**
 * Queues a conversations fetch by sinceId alone; nothing watches the result, so null is scheduled.
 */
class LoadConversationsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.conversations_get", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
