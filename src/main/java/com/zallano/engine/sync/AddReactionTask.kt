/*
 * Records a reaction locally inside a locked database transaction, broadcasts it, and queues a
 * sync ticket built from the same ids. Versions for the channel, conversation, post and comment
 * are updated before the write.
 */
package com.zallano.engine.sync

class AddReactionTask(tag: String, val manager: SyncManager, val channelId: Long, val conversationId: Long, val postId: Long, val commentId: Long, val workspaceId: Long, val messageId: Long, val userId: Long, val reaction: String, val requestId: Int) : Runnable {
    override fun run() {
        manager.updateVersions(channelId, conversationId, postId, commentId)

        with(manager.db) {
            val database = db.database
            try {
                // The lock is taken before the transaction begins and released after it ends, both
                // in the finally block, so an exception still releases them.
                database.lock()
                database.beginTransaction()
                upsertReaction(workspaceId, channelId, conversationId, postId, messageId, commentId, userId, reaction)
                // A conversation id of -1 skips adding the user as a post responder.
                if (conversationId != -1L) addPostResponder(workspaceId, channelId, conversationId, userId)
            } finally {
                database.endTransaction()
                database.unlock()
            }
        }

        manager.broadcaster.notifyChannelOrConversationUpdated(workspaceId, channelId, conversationId, postId, messageId, commentId)

        val builder = SyncTicket.newBuilder("sync.add_reaction", requestId)
        SyncManagerUtils.applyReactionExtras(builder, workspaceId, channelId, conversationId, postId, messageId, commentId, userId, reaction)
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
