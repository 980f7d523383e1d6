/*
 * Builds a sync.comments_get ticket from the workspace, channel and post ids at the given priority
 * and hands it to the sync manager's scheduler with no comet watcher.
 */
package com.zallano.engine.sync

class LoadCommentsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val workspaceId: Long,
        private val channelId: Long,
        private val postId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.comments_get", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(channelId)
        // channelId is stored in the fromId slot, not in beforeId.
        builder.fromId = channelId
        builder.checkId(postId)
        builder.postId = postId
        // limit is a fixed 0, not a constructor argument.
        builder.putLong("limit", 0L)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
