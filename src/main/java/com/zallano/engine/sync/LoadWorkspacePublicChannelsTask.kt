/*
 * Sends a "sync.workspaces_get_public_channels_preview" ticket for one workspace id with no
 * watcher; the action differs from the list task.
 */
package com.zallano.engine.sync

class LoadWorkspacePublicChannelsTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.workspaces_get_public_channels_preview", accountId).apply {
            checkId(this@LoadWorkspacePublicChannelsTask.workspaceId)
            this.workspaceId = this@LoadWorkspacePublicChannelsTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
