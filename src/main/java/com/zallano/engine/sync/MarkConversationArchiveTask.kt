/*
 * Sets a conversation's archived flag locally with state SYNCED, broadcasts a conversation update,
 * and schedules a sync ticket whose type depends on the flag.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

internal class MarkConversationArchiveTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val archived: Boolean,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        manager.db.updateConversationArchived(workspaceId, conversationId, archived, ModelState.SYNCED)
        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)

        // For example, archived = false yields "sync.conversations_unarchive". The ticket carries
        // the workspace and conversation ids plus ticketNumber.
        val type = if (archived) "sync.conversations_archive" else "sync.conversations_unarchive"
        val builder = SyncTicket.builder(type, ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
