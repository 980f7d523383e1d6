/*
 * Enqueues a "sync.workspace_users_get" ticket for one workspace at the given priority with no
 * callback, without the guest check that SyncGuestWorkspaceUsersGet makes.
 */
package app.sync

internal class SyncWorkspaceUsersGet(
    private val syncService: SyncService,
    private val priority: Int,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.workspace_users_get", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
