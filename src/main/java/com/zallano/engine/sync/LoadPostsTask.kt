package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * Loads posts of a workspace; sinceId is sent with the workspace id and the optional watcher is
 * forwarded.
 */
class LoadPostsTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
    private val sinceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.posts_get", accountId).apply {
            checkId(this@LoadPostsTask.workspaceId)
            this.workspaceId = this@LoadPostsTask.workspaceId
            checkId(this@LoadPostsTask.sinceId)
            this.channelId = this@LoadPostsTask.sinceId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
