/*
 * Enqueues a "sync.workspaces_get_public_channels" ticket scoped to one workspace at the given
 * priority, handing the optional callback to the sync controller unchanged.
 */
package app.sync

import app.comet.ResultCallback

internal class SyncWorkspacePublicChannelsGet(
    private val syncService: SyncService,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.workspaces_get_public_channels", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, callback)
    }
}
