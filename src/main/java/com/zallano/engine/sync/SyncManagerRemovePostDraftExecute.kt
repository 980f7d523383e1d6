/*
 * Deletes the draft that belongs to a post itself, together with its attachments, then notifies
 * draft and channel listeners. Drafts for comments, conversations and messages are left in place.
 * No server ticket is scheduled.
 */
package com.zallano.engine.sync

import com.zallano.model.AttachmentInfo

class SyncManagerRemovePostDraftExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val channelId: Long, private val postId: Long) : Runnable {

    override fun run() {
        val adapter = manager.db
        val database = adapter.database
        // Deletes the post-level draft and its attachments in one transaction.
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            // The -1 comment, conversation and message ids select only the post-level draft, so
            // drafts of comments on this post stay.
            database.writable.delete("drafts",
                    "\n            drafts.workspace_id=$workspaceId \n            AND drafts.channel_id=$channelId" +
                    " \n            AND drafts.post_id=$postId" +
                    " \n            AND drafts.comment_id=-1 \n            AND drafts.conversation_id=-1 \n            AND drafts.message_id=-1\n            ")
            // The AttachmentInfo repeats the delete filter's ids and -1 placeholders, so only that
            // draft's attachments are removed.
            adapter.deleteAttachments(AttachmentInfo(workspaceId, channelId, postId, -1L, -1L, -1L), false)
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }
        // The draft notification uses the same -1 triple so listeners can match the same
        // post-level draft key.
        manager.broadcaster.notifyDraftUpdated(workspaceId, channelId, postId, -1L, -1L, -1L)
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)
    }
}
