/*
 * Marks a message removed while keeping its row, then notifies conversation listeners and
 * schedules a "sync.message_remove" ticket with the workspace, conversation and message ids. Every
 * write happens while the connection lock is held. The notification and the ticket follow only
 * after the finally block has released that lock.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.model.ModelState
import com.zallano.util.DatabaseUtils

class SyncManagerRemoveMessageExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val conversationId: Long, private val messageId: Long, private val version: Int) : Runnable {

    override fun run() {
        val adapter = manager.db
        val state = ModelState.SYNCED
        val database = adapter.database
        // Clears the message content and drops its mentions and attachments in one transaction.
        try {
            // The lock is taken before the transaction begins, and the finally block ends the
            // transaction before unlocking, in reverse order.
            database.connection.lock()
            database.connection.beginTransaction()
            val writable = database.writable
            val values = ContentValues()
            values.put("content", "")
            DatabaseUtils.putBoolean(values, "removed", true)
            // The messages and snippet_messages tables get the same values by id, so neither keeps
            // the old content.
            writable.update("messages", values, "_id=$messageId")
            writable.update("snippet_messages", values, "_id=$messageId")
            writable.delete("messages_mentions", "message_id=$messageId")
            writable.delete("attachments", "message_id=$messageId")
            // The message state is set to SYNCED inside the same locked block as the content wipe.
            adapter.setMessageState(workspaceId, conversationId, messageId, state)
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }
        // If any write above throws, the exception leaves after the finally block, so neither this
        // notification nor the ticket happens.
        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId, messageId)

        val builder = SyncTicket.newBuilder("sync.message_remove", version)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        builder.checkId(messageId)
        builder.messageId = messageId
        val ticket = builder.build()

        manager.scheduler.schedule(ticket, null)
    }
}
