/*
 * Marks a user removed from a workspace in the local database and notifies workspace listeners. It
 * then schedules a "sync.workspace_users_remove" ticket with the workspace id and the user id as a
 * long extra.
 */
package com.zallano.engine.sync

class SyncManagerRemoveUserExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val userId: Long, private val version: Int) : Runnable {

    override fun run() {
        manager.db.markUserRemoved(workspaceId, userId)
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)

        val builder = SyncTicket.newBuilder("sync.workspace_users_remove", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putLong("user_id", userId)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
