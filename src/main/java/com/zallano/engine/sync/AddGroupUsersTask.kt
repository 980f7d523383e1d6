/*
 * Optimistically adds several users to a group as SYNCED, broadcasts a group update with no user
 * id, and queues a ticket carrying the whole id array.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class AddGroupUsersTask(tag: String, val manager: SyncManager, val workspaceId: Long, val groupId: Long, val userIds: LongArray, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        manager.db.addGroupUsers(workspaceId, groupId, userIds, ModelState.SYNCED)
        manager.broadcaster.notifyGroupUpdated(workspaceId, groupId)
        val builder = SyncTicket.newBuilder("sync.groups_add_users", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(groupId)
        builder.groupId = groupId
        // The array is sent as given, so an empty array still produces a ticket.
        builder.putLongArray("user_ids", userIds)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
