/*
 * Deletes the workspace locally and notifies the event listener and broadcaster first, then queues
 * a workspace-users-remove ticket carrying the given user ID.
 */
package com.zallano.engine.sync

class LeaveWorkspaceRunnable(
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val userId: Long
) : Runnable {
    override fun run() {
        manager.db.deleteWorkspace(workspaceId)
        manager.eventListener.onItemsDeleted(longArrayOf(workspaceId))
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)

        // The account ID is fixed at 1 here rather than passed in.
        val builder = SyncTicket.newBuilder("sync.workspace_users_remove", 1)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putLong("user_id", userId)
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
