/*
 * Optimistically adds one user to a group as SYNCED, broadcasts with that user's id, and queues a
 * ticket naming the workspace, group and user.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class AddGroupUserTask(tag: String, val manager: SyncManager, val workspaceId: Long, val groupId: Long, val userId: Long, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        manager.db.addGroupUser(workspaceId, groupId, userId, ModelState.SYNCED)
        manager.broadcaster.notifyGroupUpdated(workspaceId, groupId, userId)
        val builder = SyncTicket.newBuilder("sync.groups_add_user", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(groupId)
        builder.groupId = groupId
        // The single id goes under user_id as a long, whereas the multi-user task sends user_ids
        // as an array.
        builder.putLong("user_id", userId)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
