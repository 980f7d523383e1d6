package com.zallano.engine.sync

/**
 * Queues a comments fetch for one post; each id goes through checkId before it is set, and no
 * comet watcher is attached.
 */
class LoadCommentsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long,
        private val fromId: Long,
        private val postId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.comments_get", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(fromId)
        builder.fromId = fromId
        builder.checkId(postId)
        builder.postId = postId
        // The limit is always the fixed value 0L here.
        builder.putLong("limit", 0L)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
