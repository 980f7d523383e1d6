package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * Loads posts of a workspace; channelId is sent with the workspace id and the optional watcher is
 * forwarded.
 */
class LoadPostsTask(
    private val manager: SyncManager,
    private val priority: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
    private val channelId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.posts_get", priority).apply {
            checkId(this@LoadPostsTask.workspaceId)
            this.workspaceId = this@LoadPostsTask.workspaceId
            checkId(this@LoadPostsTask.channelId)
            this.channelId = this@LoadPostsTask.channelId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
