package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * Queues a single-group fetch; both sinceId and groupId pass checkId before being set.
 */
class LoadGroupRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val cometWatcher: CometWatcher?,
        private val sinceId: Long,
        private val groupId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.groups_get_one", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(groupId)
        builder.groupId = groupId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
