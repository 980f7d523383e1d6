package com.zallano.engine.sync

class LoadMessageRunnable(
        name: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val since: Long,
        private val until: Long,
        private val toId: Long
) : Runnable {

    /**
     * The until value is stored as beforeId, and all three ids pass checkId before being set.
     */
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.messages_get_one", accountId)
        builder.checkId(since)
        builder.sinceId = since
        builder.checkId(until)
        builder.beforeId = until
        builder.checkId(toId)
        builder.toId = toId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
