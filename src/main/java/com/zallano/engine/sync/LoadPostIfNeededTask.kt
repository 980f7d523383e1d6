/*
 * Requests a single post only when the local database has no row for postId; if the post is
 * already stored, nothing is sent and nothing is notified.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper

/**
 * The constructor takes postId before priority, unlike the other post tasks, so positional callers
 * must keep this order.
 */
class LoadPostIfNeededTask(
    private val manager: SyncManager,
    private val postId: Long,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
) : Runnable {
    override fun run() {
        // Only request the post when it is not stored locally yet.
        if (!DbMapper.hasRows(manager.db.queryPost(postId))) {
            // Same action as LoadPostCheckBreakingSequenceTask, so a missing post is fetched by
            // the same request that task sends.
            SyncTicket.newBuilder("sync.posts_get_one_check_breaking_sequence", priority).apply {
                checkId(this@LoadPostIfNeededTask.workspaceId)
                this.workspaceId = this@LoadPostIfNeededTask.workspaceId
                checkId(this@LoadPostIfNeededTask.channelId)
                this.channelId = this@LoadPostIfNeededTask.channelId
                checkId(this@LoadPostIfNeededTask.postId)
                this.postId = this@LoadPostIfNeededTask.postId
            }.build().also { manager.ticketLoader.load(it, null) }
        }
    }
}
