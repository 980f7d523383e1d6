/*
 * Fetches one workspace with a "sync.workspaces_get_one" ticket scoped to its id and forwards the
 * optional watcher to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadWorkspaceTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.workspaces_get_one", accountId).apply {
            checkId(this@LoadWorkspaceTask.workspaceId)
            this.workspaceId = this@LoadWorkspaceTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
