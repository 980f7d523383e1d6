/*
 * Fetches one workspace user. The ticket carries the workspace id and the user id, and the
 * optional watcher is forwarded to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadUserTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
    private val userId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.workspace_users_get_one", accountId).apply {
            checkId(this@LoadUserTask.workspaceId)
            this.workspaceId = this@LoadUserTask.workspaceId
            // The user id goes in as a long under "user_id" through putLong rather than a builder
            // property, and it does not pass through checkId.
            putLong("user_id", this@LoadUserTask.userId)
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
