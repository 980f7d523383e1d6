/*
 * Builds a "sync.posts_get_one" ticket for one post, carrying the workspace, channel and post ids
 * at the given priority. Unlike the other single-post tasks, it forwards the caller's optional
 * watcher to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadPostTask(
    private val manager: SyncManager,
    private val priority: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
) : Runnable {
    override fun run() {
        // Any watcher passed in, null included, goes unchanged to ticketLoader.load together with
        // this ticket.
        SyncTicket.newBuilder("sync.posts_get_one", priority).apply {
            checkId(this@LoadPostTask.workspaceId)
            this.workspaceId = this@LoadPostTask.workspaceId
            checkId(this@LoadPostTask.channelId)
            this.channelId = this@LoadPostTask.channelId
            checkId(this@LoadPostTask.postId)
            this.postId = this@LoadPostTask.postId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
