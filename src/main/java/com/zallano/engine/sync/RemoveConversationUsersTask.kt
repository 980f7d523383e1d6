/*
 * Removes users from a conversation locally. It always schedules sync.conversations_remove_users
 * with the full list and no watcher, with no check that the conversation is stored.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

internal class RemoveConversationUsersTask(
        tag: String?,
        private val userIds: LongArray,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val requestId: Int
) : Runnable {
    override fun run() {
        when {
            // When the session user is among userIds, the whole conversation is dropped locally
            // and the other ids are not removed one by one. For example, [4, 8] with session user
            // 8 removes the conversation, yet the ticket sends both ids.
            userIds.contains(manager.sessionStorage.userId) -> manager.removeConversation(workspaceId, conversationId, null)
            else -> {
                manager.db.removeConversationUsers(workspaceId, conversationId, userIds, ModelState.SYNCED)
                manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)
            }
        }
        val builder = SyncTicket.builder("sync.conversations_remove_users", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(conversationId)
        builder.conversationId = conversationId
        builder.putLongArray("user_ids", userIds)
        manager.scheduler.schedule(builder.build(), null)
    }

}
