package com.zallano.engine.sync

/**
 * Queues a groups fetch by sinceId alone, with no comet watcher attached.
 */
class LoadGroupsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.groups_get", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
