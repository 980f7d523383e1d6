/*
 * Removes one user's reaction from a post, comment or message locally and notifies whichever
 * channel or conversation owns it. It then schedules a "sync.remove_reaction" ticket for the
 * server.
 */
package com.zallano.engine.sync

class SyncManagerRemoveReactionExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val channelId: Long, private val postId: Long, private val commentId: Long, private val conversationId: Long, private val messageId: Long, private val userId: Long, private val reaction: String, private val version: Int) : Runnable {

    override fun run() {
        // Versions are updated before the reaction row is removed, using only the workspace,
        // channel, post and comment ids.
        manager.updateVersions(workspaceId, channelId, postId, commentId)
        manager.db.removeReaction(conversationId, workspaceId, channelId, postId, messageId, commentId, userId, reaction)
        manager.broadcaster.notifyChannelOrConversationUpdated(conversationId, workspaceId, channelId, postId, messageId, commentId)

        val builder = SyncTicket.newBuilder("sync.remove_reaction", version)
        // applyReactionExtras gets the same ids and reaction that removeReaction received, in the
        // same order, so the ticket describes the row just removed.
        SyncManagerUtils.applyReactionExtras(builder, conversationId, workspaceId, channelId, postId, messageId, commentId, userId, reaction)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
