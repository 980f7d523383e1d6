/*
 * When run, queues a sync.conversations_get_one ticket for one conversation and passes the
 * caller's comet watcher, which may be null, to the scheduler with it.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadConversationRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val cometWatcher: CometWatcher?,
        private val conversationId: Long,
        private val beforeId: Long
) : Runnable {

    override fun run() {
        // accountId, not a separate priority, is the second argument to newBuilder, the slot other
        // runnables here fill with priority.
        val builder = SyncTicket.newBuilder("sync.conversations_get_one", accountId)
        builder.checkId(conversationId)
        builder.sinceId = conversationId
        builder.checkId(beforeId)
        builder.beforeId = beforeId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
