/*
 * Changes a conversation's read state locally and then schedules a "sync.conversations_mark_read"
 * ticket with the workspace id, conversation id and object index. When read is true,
 * markConversationRead receives the denormalized second data version. When false, the
 * conversation's unread_obj_index is set to objectIndex inside a locked transaction, and the
 * version is written back. Only the read branch broadcasts a conversation update.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

internal class MarkConversationAsReadTask(
        name: String,
        private val read: Boolean,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val objectIndex: Long,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        if (read) {
            val adapter = manager.db
            adapter.markConversationRead(workspaceId, conversationId,
                    VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionTwo(workspaceId))), ModelState.SYNCED)
            manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)
        } else {
            val adapter = manager.db
            // The version is read before the lock is taken and reused for the upsert inside the
            // transaction.
            val version = VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionTwo(workspaceId)))
            val database = adapter.database
            try {
                database.connection.lock()
                database.connection.beginTransaction()
                val values = ContentValues()
                values.put("unread_obj_index", objectIndex)
                // Updates every conversation_unreads row for this conversation id; if none exists,
                // nothing is written.
                database.writable.update("conversation_unreads", values, "conversation_id=$conversationId")

                // update data version
                adapter.upsertDataVersionTwo(workspaceId, version)
            } finally {
                database.connection.endTransaction()
                database.connection.unlock()
            }
        }

        val builder = SyncTicket.builder("sync.conversations_mark_read", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        // objectIndex is sent for both branches, including the read branch, which does not use it
        // locally.
        builder.putLong("object_index", objectIndex)
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
