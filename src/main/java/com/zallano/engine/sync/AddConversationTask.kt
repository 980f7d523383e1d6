/*
 * Saves a new conversation in the SENDING state, broadcasts it, and queues a get-or-create ticket
 * keyed by its workspace and conversation ids.
 */
package com.zallano.engine.sync

import com.zallano.model.Conversation
import com.zallano.model.ModelState

class AddConversationTask(tag: String, val manager: SyncManager, val conversation: Conversation, val requestId: Int) : Runnable {
    override fun run() {
        // The row is written before the broadcast, so listeners reading the database already find
        // the new conversation.
        manager.db.upsertConversation(conversation, ModelState.SENDING)
        manager.broadcaster.notifyConversationUpdated(conversation.workspaceId, conversation.modelId)
        val builder = SyncTicket.newBuilder("sync.conversations_get_or_create", requestId)
        builder.checkId(conversation.workspaceId)
        builder.workspaceId = conversation.workspaceId
        builder.checkId(conversation.modelId)
        builder.conversationId = conversation.modelId
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
