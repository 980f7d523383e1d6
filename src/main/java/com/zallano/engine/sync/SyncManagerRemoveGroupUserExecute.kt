/*
 * Removes one user from a group in the local database and notifies group listeners for that user.
 * It then schedules a "sync.groups_remove_user" ticket carrying the workspace, group and user ids.
 * The user id goes in as a plain long extra.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class SyncManagerRemoveGroupUserExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val groupId: Long, private val userId: Long, private val version: Int) : Runnable {

    override fun run() {
        manager.db.removeGroupUser(workspaceId, groupId, userId, ModelState.SYNCED)
        manager.broadcaster.notifyGroupUpdated(workspaceId, groupId, userId)

        val builder = SyncTicket.newBuilder("sync.groups_remove_user", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(groupId)
        builder.groupId = groupId
        builder.putLong("user_id", userId)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
