package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * Queues an unread-conversations fetch, reporting through the required comet watcher.
 */
class LoadConversationUnreadsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val cometWatcher: CometWatcher?,
        private val sinceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.conversations_get_unread", accountId)
        builder.checkId(sinceId)
        // sinceId is the only id this ticket carries.
        builder.sinceId = sinceId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
