/*
 * Deletes one draft and its attachments in a transaction, then broadcasts a draft update; it
 * schedules no server ticket. The post lookup after the transaction only supplies the inbox and
 * saved flags for that broadcast.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import com.zallano.model.base.BasePost

internal class RemoveDraftTask(
        tag: String?,
        private val manager: SyncManager,
        private val draft: Draft
) : Runnable {
    override fun run() {
        val adapter = manager.db
        val database = adapter.database
        try {
            database.connection.acquire()
            database.connection.beginTransaction()
            val writable = database.writable
            // Matches on all six ids, so only the draft at this exact location is deleted. Ids
            // that do not apply to this draft must still equal their stored values.
            val where = "\n            drafts.workspace_id=" + draft.workspaceId +
                    " \n            AND drafts.channel_id=" + draft.channelId +
                    " \n            AND drafts.post_id=" + draft.postId +
                    " \n            AND drafts.comment_id=" + draft.commentId +
                    " \n            AND drafts.conversation_id=" + draft.conversationId +
                    " \n            AND drafts.message_id=" + draft.messageId +
                    "\n            "
            writable.delete("drafts", where)
            adapter.deleteAttachments(AttachmentInfo.CREATOR.fromDraft(draft), false)
        } finally {
            // Ending the transaction and releasing the connection happen even on failure, and the
            // exception then skips the broadcast.
            database.connection.endTransaction()
            database.connection.release()
        }
        var post: BasePost? = null
        // Only a comment draft looks up its post. For any other draft, or when the post is not
        // found, post stays null and both flags below are false.
        if (draft.commentId != -1L) {
            post = DbMapper.readPost(manager.db.queryPostsByIds(draft.postId))
        }

        // The last two arguments carry the post's inInbox and isSaved state.
        manager.broadcaster.notifyDraftUpdated(
                draft.workspaceId,
                draft.channelId,
                draft.postId,
                draft.commentId,
                draft.conversationId,
                draft.messageId,
                post != null && post.inInbox,
                post != null && post.isSaved
        )
    }
}
