/*
 * Queues a sync.comments_get_old page request, but only when the comment named by commentId is
 * found in the database; that comment's breaksSequence flag is copied into the ticket.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.Comment

class LoadOldCommentsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val commentId: Long,
        private val limit: Long,
        private val priority: Int,
        private val workspaceId: Long,
        private val channelId: Long,
        private val postId: Long,
        private val objectIndex: Long
) : Runnable {

    override fun run() {
        // If readComment yields null, run returns before any builder is made, so nothing is
        // scheduled.
        val comment: Comment = DbMapper.readComment(syncManager.db.getComment(commentId)) ?: return
        val builder = SyncTicket.newBuilder("sync.comments_get_old", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        builder.checkId(channelId)
        builder.fromId = channelId
        builder.checkId(postId)
        builder.postId = postId
        // The limit is capped at 20: a request for 50 sends 20, one for 5 sends 5.
        builder.putLong("limit", Math.min(limit, 20L))
        builder.putLong("object_index", objectIndex)
        builder.putBoolean("breaking_sequence", comment.breaksSequence)
        syncManager.scheduler.schedule(builder.build(), null)
    }
}
