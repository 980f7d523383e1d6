/*
 * Refreshes a workspace's user list only when the given user is stored locally as a guest there,
 * enqueueing "sync.workspace_users_get" with the callback.
 */
package app.sync

import app.comet.ResultCallback
import app.database.CursorReader

internal class SyncGuestWorkspaceUsersGet(
    private val syncService: SyncService,
    private val workspaceId: Long,
    private val userId: Long,
    private val priority: Int,
    private val callback: ResultCallback?
) : Runnable {
    override fun run() {
        val user = CursorReader.readFirstGroup(
            syncService.database.queryUserInWorkspace(workspaceId, userId)
        )
        if (user != null && "GUEST" == user.userType) {
            val builder = SyncTicket.Builder("sync.workspace_users_get", priority)
            builder.checkId(workspaceId)
            builder.setWorkspaceId(workspaceId)
            val ticket = builder.build()
            syncService.syncController.enqueue(ticket, callback)
        } else {
            // When the user is missing or not a guest, no ticket is made and the callback, if
            // present, runs immediately.
            callback?.process()
        }
    }
}
