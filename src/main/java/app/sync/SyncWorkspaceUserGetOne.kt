/*
 * Enqueues a "sync.workspace_users_get_one" ticket for one user in a workspace, with the callback
 * passed to the controller.
 */
package app.sync

import app.comet.ResultCallback

internal class SyncWorkspaceUserGetOne(
    private val syncService: SyncService,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long,
    private val userId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.workspace_users_get_one", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        // The user id is added as an extra and, unlike the workspace id, does not go through
        // checkId.
        builder.putExtra("user_id", userId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, callback)
    }
}
