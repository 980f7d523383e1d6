/*
 * Builds a sync.posts_get_pinned ticket with workspaceId in sinceId and channelId in fromId, the
 * same layout as the old-posts fetch, and schedules it with no comet watcher.
 */
package com.zallano.engine.sync

/**
 * Queues a pinned-posts fetch; workspaceId and channelId pass checkId before being set.
 */
class LoadPinnedPostsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val channelId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.posts_get_pinned", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(channelId)
        builder.fromId = channelId
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
