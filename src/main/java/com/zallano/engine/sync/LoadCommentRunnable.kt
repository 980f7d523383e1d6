/*
 * Queues a ticket to get one comment, addressed by its full workspace, channel, post and comment
 * path. Each ID is passed to validateId right before it is set, so every level of the path goes
 * through the same call.
 */
package com.zallano.engine.sync

class LoadCommentRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val commentId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.comments_get_one", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.validateId(channelId)
        builder.channelId = channelId
        builder.validateId(postId)
        builder.postId = postId
        builder.validateId(commentId)
        builder.commentId = commentId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
