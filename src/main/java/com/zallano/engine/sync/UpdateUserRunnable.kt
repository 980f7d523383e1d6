/*
 * Sets one workspace member's user type in the local users table inside a locked transaction,
 * notifies workspace listeners with that user id, and queues a workspace-users update ticket
 * carrying the workspace and user ids.
 */
package com.zallano.engine.sync

import android.content.ContentValues

/** Runnable that updates a [User]. */
class UpdateUserRunnable(
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val userId: Long,
    private val userType: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        // Update local database.
        val database = syncManager.db.database
        try {
            database.transactions.lock()
            database.transactions.begin()
            val values = ContentValues()
            values.put("user_type", userType)
            // The where clause matches both the workspace id and the user id, so the same user in
            // another workspace is untouched. If no row matches, nothing is written, but the
            // notification and the ticket still go out.
            database.writable.update("users", values, "workspace_id=$workspaceId AND _id=$userId")
        } finally {
            database.transactions.end()
            database.transactions.unlock()
        }

        // Notify workspace being updated.
        syncManager.broadcaster.notifyWorkspaceUpdated(workspaceId, userId)

        // Schedule workspace user update sync.
        val builder = SyncTicket.newBuilder("sync.workspace_users_update", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putLong("user_id", userId)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
