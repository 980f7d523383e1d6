package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

/**
 * Queues a fetch of comments newer than the latest locally stored one for the post.
 */
class LoadNewCommentsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val postId: Long,
        private val accountId: Int,
        private val cometWatcher: CometWatcher?,
        private val sinceId: Long,
        private val beforeId: Long
) : Runnable {

    override fun run() {
        // Read latest object index
        val objectIndex = DbMapper.readLong(syncManager.db.getLatestCommentIndex(postId))
        // Schedule this job
        val builder = SyncTicket.newBuilder("sync.comments_get_new", accountId)
        builder.checkId(sinceId)
        builder.sinceId = sinceId
        builder.checkId(beforeId)
        // beforeId is stored in the fromId slot, not in beforeId.
        builder.fromId = beforeId
        builder.checkId(postId)
        builder.postId = postId
        builder.putLong("limit", 0L)
        builder.putLong("object_index", objectIndex)
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
