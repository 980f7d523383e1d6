/*
 * Optimistically records users as conversation members in the SYNCED state, broadcasts the change,
 * then queues a ticket with the workspace id, conversation id and user id array.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class AddConversationUsersTask(tag: String, val manager: SyncManager, val workspaceId: Long, val conversationId: Long, val userIds: LongArray, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        manager.db.addConversationUsers(workspaceId, conversationId, userIds, ModelState.SYNCED)
        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)
        val builder = SyncTicket.newBuilder("sync.conversations_add_users", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        // The array is forwarded as given; duplicates or an empty array are not filtered here.
        builder.putLongArray("user_ids", userIds)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
