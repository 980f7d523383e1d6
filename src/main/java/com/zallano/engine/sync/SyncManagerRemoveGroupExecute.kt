/*
 * Deletes a group from the local database and notifies group listeners. It then schedules a
 * "sync.groups_remove" ticket with the workspace and group ids so the removal reaches the server.
 */
package com.zallano.engine.sync

class SyncManagerRemoveGroupExecute(tag: String, private val manager: SyncManager, private val groupId: Long, private val workspaceId: Long, private val version: Int) : Runnable {

    override fun run() {
        manager.db.removeGroup(groupId)
        manager.broadcaster.notifyGroupUpdated(workspaceId, groupId)

        val builder = SyncTicket.newBuilder("sync.groups_remove", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(groupId)
        builder.groupId = groupId
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
