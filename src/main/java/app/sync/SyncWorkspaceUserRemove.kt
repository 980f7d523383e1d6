/*
 * Deletes a workspace from both the database and the store and sends a workspace change event. It
 * then enqueues a "sync.workspace_users_remove" ticket with the user id as an extra.
 */
package app.sync

internal class SyncWorkspaceUserRemove(
    private val syncService: SyncService,
    private val workspaceId: Long,
    private val userId: Long
) : Runnable {
    override fun run() {
        syncService.database.deleteWorkspace(workspaceId)
        syncService.store.removeWorkspace(workspaceId)
        syncService.analytics.sendWorkspaceChanged(workspaceId)
        // Priority is fixed at 1 rather than taken from the caller.
        val builder = SyncTicket.Builder("sync.workspace_users_remove", 1)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.putExtra("user_id", userId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
