/*
 * Queues a sync.conversations_get_unread ticket keyed by workspaceId and passes the caller's comet
 * watcher, which may be null, to the scheduler; nothing is read from the database first.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadConversationUnreadsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val cometWatcher: CometWatcher?,
        private val workspaceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.conversations_get_unread", priority)
        builder.checkId(workspaceId)
        // workspaceId is the only id this ticket carries.
        builder.sinceId = workspaceId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
