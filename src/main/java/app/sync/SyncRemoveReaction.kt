/*
 * Removes a reaction locally and enqueues a "sync.remove_reaction" ticket describing it. Unread
 * counts are updated first, then the reaction row is deleted and an update event is sent for its
 * message. Last, the ticket is built through addReactionIds.
 */
package app.sync

import app.sync.ModelStateQueries.addReactionIds

internal class SyncRemoveReaction(
    private val syncService: SyncService,
    private val channelId: Long,
    private val postId: Long,
    private val commentId: Long,
    private val conversationId: Long,
    private val workspaceId: Long,
    private val groupId: Long,
    private val reactionId: Long,
    private val reaction: String?,
    private val priority: Int
) : Runnable {
    override fun run() {
        // Only the channel, post, comment and conversation ids reach the unread update; the group
        // id is not passed.
        SyncService.updatePostUnreadCounts(
            syncService,
            channelId,
            postId,
            commentId,
            conversationId
        )
        syncService.database.deleteReaction(
            workspaceId,
            channelId,
            postId,
            commentId,
            groupId,
            conversationId,
            reactionId,
            reaction
        )
        syncService.analytics.sendMessageUpdated(
            workspaceId,
            channelId,
            postId,
            commentId,
            groupId,
            conversationId
        )
        val builder = SyncTicket.Builder("sync.remove_reaction", priority)
        // addReactionIds receives the same eight values given to deleteReaction, so the ticket and
        // the local delete use the same identifiers.
        addReactionIds(
            builder,
            workspaceId,
            channelId,
            postId,
            commentId,
            groupId,
            conversationId,
            reactionId,
            reaction
        )
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
