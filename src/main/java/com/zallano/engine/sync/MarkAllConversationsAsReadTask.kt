/*
 * Clears a workspace's conversation unread rows locally, then queues a server sync. run() first
 * reads the workspace's second data version. Holding the connection lock inside a transaction, it
 * deletes the unread rows and writes that version back. After unlocking, it broadcasts a workspace
 * update and schedules a "sync.conversations_clear_unread" ticket with the workspace id and
 * ticketNumber.
 */
package com.zallano.engine.sync

import com.zallano.util.VersionUtils
import com.zallano.db.DbMapper

internal class MarkAllConversationsAsReadTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val ticketNumber: Int,
) : Runnable {

    override fun run() {
        val adapter = manager.db
        // The version is read before the lock is taken, and this value is the one passed to
        // upsertDataVersionTwo below.
        val currentVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionTwo(workspaceId)))
        val database = adapter.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            // mark all conversations of the workspace as read
            database.writable.delete("conversation_unreads", "workspace_id=$workspaceId")

            // update version
            adapter.upsertDataVersionTwo(workspaceId, currentVersion)
        } finally {
            // Runs even if the delete or upsert throws, so the lock is released; the transaction
            // is ended before the lock is given up.
            database.connection.endTransaction()
            database.connection.unlock()
        }
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)

        val builder = SyncTicket.builder("sync.conversations_clear_unread", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
