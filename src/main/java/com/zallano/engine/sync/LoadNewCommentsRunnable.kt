/*
 * Queues a sync.comments_get_new ticket that continues from the newest comment index stored for
 * the post; that database read runs synchronously inside run before the ticket is built.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

class LoadNewCommentsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val postId: Long,
        private val priority: Int,
        private val cometWatcher: CometWatcher?,
        private val workspaceId: Long,
        private val channelId: Long
) : Runnable {

    override fun run() {
        // Read latest object index
        val objectIndex = DbMapper.readLong(syncManager.db.getLatestCommentIndex(postId))
        // Schedule this job
        val builder = SyncTicket.newBuilder("sync.comments_get_new", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(channelId)
        // channelId is stored in the fromId slot, not in beforeId.
        builder.fromId = channelId
        builder.checkId(postId)
        builder.postId = postId
        // limit stays a fixed 0 while object_index carries the index read above; the old-comments
        // runnable instead caps limit at 20.
        builder.putLong("limit", 0L)
        builder.putLong("object_index", objectIndex)
        // The caller's comet watcher, which may be null, is scheduled together with the ticket.
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
