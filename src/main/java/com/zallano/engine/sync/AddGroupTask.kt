/*
 * Saves a new group in the SENDING state, broadcasts it, and queues a group-add ticket carrying
 * its workspace and group ids.
 */
package com.zallano.engine.sync

import com.zallano.model.Group
import com.zallano.model.ModelState

class AddGroupTask(tag: String, val manager: SyncManager, val group: Group, val requestId: Int) : Runnable {
    override fun run() {
        manager.db.upsertGroup(group, ModelState.SENDING)
        manager.broadcaster.notifyGroupUpdated(group.workspaceId, group.modelId)
        // Here the builder comes from its constructor rather than newBuilder.
        val builder = SyncTicket.Builder("sync.groups_add", requestId)
        builder.checkId(group.workspaceId)
        builder.workspaceId = group.workspaceId
        builder.checkId(group.modelId)
        builder.groupId = group.modelId
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
