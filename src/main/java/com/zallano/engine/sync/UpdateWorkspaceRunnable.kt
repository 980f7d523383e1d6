/*
 * Renames a workspace in the local workspaces table inside a locked transaction, notifies
 * workspace listeners, and queues a workspace-update ticket that carries the workspace id.
 */
package com.zallano.engine.sync

import android.content.ContentValues

/** Runnable that updates the specified [Workspace]. */
class UpdateWorkspaceRunnable(
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val name: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        // Update local database.
        val database = syncManager.db.database
        try {
            // Lock comes before begin, and end comes before unlock inside finally, so the
            // transaction is closed and the lock is freed even when the update throws.
            database.transactions.lock()
            database.transactions.begin()
            val values = ContentValues()
            values.put("name", name)
            database.writable.update("workspaces", values, "_id=$workspaceId")
        } finally {
            database.transactions.end()
            database.transactions.unlock()
        }

        // Notify workspace being updated.
        syncManager.broadcaster.notifyWorkspaceUpdated(workspaceId)

        // Schedule workspace update sync.
        val builder = SyncTicket.newBuilder("sync.workspaces_update", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
