/*
 * Queues a sync.groups_get_one ticket for one group in a workspace and hands the scheduler the
 * caller's comet watcher, which may be null, alongside it.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * Queues a single-group fetch; both workspaceId and groupId pass checkId before being set.
 */
class LoadGroupRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val cometWatcher: CometWatcher?,
        private val workspaceId: Long,
        private val groupId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.groups_get_one", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(groupId)
        // groupId has its own builder slot instead of reusing fromId or beforeId as other
        // runnables in this package do.
        builder.groupId = groupId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
