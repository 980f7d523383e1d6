package com.zallano.engine.sync

/**
 * Queues a pinned-posts fetch; sinceId and fromId pass checkId before being set.
 */
class LoadPinnedPostsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val sinceId: Long,
        private val fromId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.posts_get_pinned", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(fromId)
        builder.fromId = fromId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
