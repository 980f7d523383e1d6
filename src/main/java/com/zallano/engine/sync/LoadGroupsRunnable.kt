package com.zallano.engine.sync

/**
 * Queues a groups fetch by workspaceId alone, with no comet watcher attached.
 */
class LoadGroupsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.groups_get", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
