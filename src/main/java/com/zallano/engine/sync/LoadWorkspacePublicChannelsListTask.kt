/*
 * Requests a workspace's public channel list with a "sync.workspaces_get_public_channels" ticket
 * for one workspace id, and forwards the optional watcher to the loader.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadWorkspacePublicChannelsListTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val watcher: CometWatcher?,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.workspaces_get_public_channels", accountId).apply {
            checkId(this@LoadWorkspacePublicChannelsListTask.workspaceId)
            this.workspaceId = this@LoadWorkspacePublicChannelsListTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, watcher) }
    }
}
