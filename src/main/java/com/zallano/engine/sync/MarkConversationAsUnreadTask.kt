/*
 * Marks a conversation unread from a given object index, passing the denormalized second data
 * version and state SYNCED to markConversationUnread. It then broadcasts a conversation update and
 * schedules a "sync.conversations_mark_unread" ticket carrying both ids and the index.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

internal class MarkConversationAsUnreadTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val objectIndex: Long,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val adapter = manager.db
        adapter.markConversationUnread(workspaceId, conversationId, objectIndex,
                VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionTwo(workspaceId))), ModelState.SYNCED)
        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)

        val builder = SyncTicket.builder("sync.conversations_mark_unread", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        // The index is sent under the key "object_index", the same key the read task uses.
        builder.putLong("object_index", objectIndex)
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
