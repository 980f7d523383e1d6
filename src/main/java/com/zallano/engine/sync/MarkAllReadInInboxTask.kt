/*
 * Marks the whole inbox of a workspace as read locally, then broadcasts an inbox update and a
 * workspace update flagged as an unread change. Finally it schedules a "sync.inbox_mark_all_read"
 * ticket. Unlike the channel task, it takes no lock or transaction here; markAllReadInInbox
 * receives the denormalized first data version.
 */
package com.zallano.engine.sync

import com.zallano.util.VersionUtils
import com.zallano.db.DbMapper

internal class MarkAllReadInInboxTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val adapter = manager.db
        val currentVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionOne(workspaceId)))
        adapter.markAllReadInInbox(workspaceId, currentVersion)
        manager.broadcaster.notifyInboxUpdated(workspaceId)
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId, unreadUpdated = true)

        val builder = SyncTicket.builder("sync.inbox_mark_all_read", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
