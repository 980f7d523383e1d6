/*
 * Removes users from a conversation and enqueues a "sync.conversations_remove_users" ticket with
 * the id array. If the current session user is among them, the whole conversation is removed
 * locally through SyncService. Otherwise only those members are removed in the database, marked
 * SYNCED, and a change event is sent.
 */
package app.sync

import app.model.SendStatus

internal class SyncConversationRemoveUsers(
    private val userIds: LongArray,
    private val syncService: SyncService,
    private val workspaceId: Long,
    private val conversationId: Long,
    private val priority: Int
) : Runnable {
    override fun run() {
        if (userIds.contains(syncService.sessionStorage.currentUserId())) {
            SyncService.removeConversation(syncService, workspaceId, conversationId, null)
        } else {
            syncService.database.removeUsersFromConversation(
                workspaceId,
                conversationId,
                userIds,
                SendStatus.SYNCED
            )
            syncService.analytics.sendChanged(workspaceId, conversationId)
        }
        // The ticket is queued on both branches, whether the conversation was removed or only its
        // members.
        val builder = SyncTicket.Builder("sync.conversations_remove_users", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(conversationId)
        builder.setConversationId(conversationId)
        builder.putExtra("user_ids", userIds)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
