/*
 * Requests unread posts for one workspace with a "sync.posts_get_unread" ticket and forwards the
 * optional watcher to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadPostUnreadsTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        // The second builder argument here is accountId, where the post tasks pass a priority in
        // that position.
        SyncTicket.newBuilder("sync.posts_get_unread", accountId).apply {
            checkId(this@LoadPostUnreadsTask.workspaceId)
            this.workspaceId = this@LoadPostUnreadsTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
