/*
 * Fetches a post together with its comments by sending a "sync.posts_get_one_with_comments" ticket
 * for the workspace, channel and post ids at the given priority. No watcher is attached, so no
 * caller is notified through this task.
 */
package com.zallano.engine.sync

class LoadPostWithCommentsTask(
    private val manager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
) : Runnable {
    override fun run() {
        // Only the action name separates this ticket from the one built by LoadPostTask; the ids
        // and their checks are the same.
        SyncTicket.newBuilder("sync.posts_get_one_with_comments", priority).apply {
            checkId(this@LoadPostWithCommentsTask.workspaceId)
            this.workspaceId = this@LoadPostWithCommentsTask.workspaceId
            checkId(this@LoadPostWithCommentsTask.channelId)
            this.channelId = this@LoadPostWithCommentsTask.channelId
            checkId(this@LoadPostWithCommentsTask.postId)
            this.postId = this@LoadPostWithCommentsTask.postId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
