/*
 * Removes several users from a group with one local call and sends a single group notification
 * with no user id. It then schedules a "sync.groups_remove_users" ticket carrying the whole id
 * array.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class SyncManagerRemoveGroupUsersExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val groupId: Long, private val userIds: LongArray, private val version: Int) : Runnable {

    override fun run() {
        manager.db.removeGroupUsers(workspaceId, groupId, userIds, ModelState.SYNCED)
        manager.broadcaster.notifyGroupUpdated(workspaceId, groupId)

        val builder = SyncTicket.newBuilder("sync.groups_remove_users", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(groupId)
        builder.groupId = groupId
        // The same array given to the database goes into the ticket, so both name the same users;
        // an empty array still produces a ticket.
        builder.putLongArray("user_ids", userIds)
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
