/*
 * Queues a sync.inbox_get_count ticket keyed by workspaceId alone; unlike the inbox posts fetch it
 * reads nothing from the database, and it schedules the caller's comet watcher, which may be null.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadInboxCountRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val cometWatcher: CometWatcher?,
        private val workspaceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.inbox_get_count", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
