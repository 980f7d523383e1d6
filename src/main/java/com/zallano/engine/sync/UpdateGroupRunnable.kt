/*
 * Renames a stored group, writes it back with state ModelState.SYNCED, notifies listeners of that
 * group, and queues a groups-update ticket carrying its workspace and group ids. When the group id
 * matches no stored row, nothing is written, broadcast or scheduled.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState

/** Runnable that updates a [Group]. */
class UpdateGroupRunnable(
    private val syncManager: SyncManager,
    private val groupId: Long,
    private val groupName: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        var group = DbMapper.readGroup(syncManager.db.queryGroups(groupId))
        if (group != null) {
            // Update local database.
            group.name = groupName
            syncManager.db.upsertGroup(group, ModelState.SYNCED)

            // Notify group being updated.
            syncManager.broadcaster.notifyGroupUpdated(group.workspaceId, group.modelId)

            // Schedule group update sync.
            val builder = SyncTicket.Builder("sync.groups_update", requestId)
            // Each id is passed to checkId before it is assigned to the builder.
            builder.checkId(group.workspaceId)
            builder.workspaceId = group.workspaceId
            builder.checkId(group.modelId)
            builder.groupId = group.modelId
            val ticket = builder.build()
            syncManager.scheduler.schedule(ticket, null)
        }
    }
}
