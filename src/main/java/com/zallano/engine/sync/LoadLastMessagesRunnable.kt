package com.zallano.engine.sync

/**
 * Queues a descending messages fetch bounded by sinceId and beforeId, with no watcher.
 */
class LoadLastMessagesRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long,
        private val beforeId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_desc", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(beforeId)
        builder.beforeId = beforeId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
