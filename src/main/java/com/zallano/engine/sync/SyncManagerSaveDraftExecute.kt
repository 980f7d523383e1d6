package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import com.zallano.util.DatabaseUtils
import java.util.Date

class SyncManagerSaveDraftExecute(tag: String, private val draft: Draft, private val manager: SyncManager) : Runnable {

    override fun run() {
        // The copy, stamped with the current time, is what gets stored and broadcast.
        val draftToUpdate = draft.copy(lastUpdated = Date())
        val adapter = manager.db
        val database = adapter.database
        // Stores the draft row and its attachments in one transaction.
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            val writable = database.writable
            val values = ContentValues()
            values.put("workspace_id", draftToUpdate.workspaceId)
            values.put("channel_id", draftToUpdate.channelId)
            values.put("post_id", draftToUpdate.postId)
            values.put("comment_id", draftToUpdate.commentId)
            values.put("conversation_id", draftToUpdate.conversationId)
            values.put("message_id", draftToUpdate.messageId)
            values.put("user_id", draftToUpdate.userId)
            values.put("title", draftToUpdate.title)
            values.put("content", draftToUpdate.content)
            DatabaseUtils.putDate(values, "last_updated", draftToUpdate.lastUpdated)
            DatabaseUtils.putList(values, "users", draftToUpdate.users)
            DatabaseUtils.putList(values, "groups", draftToUpdate.groups)
            DatabaseUtils.putList(values, "mentions", draftToUpdate.mentions)
            writable.insert("drafts", values)
            val attachments = draftToUpdate.attachments
            // A null attachment list skips the attachment write; stored attachments are keyed by
            // AttachmentInfo built from this draft. Only those not stored under it yet are written:
            // a stored row is the upload's, and the draft's copy of it, read before the server's
            // answer landed there, would overwrite that answer.
            if (attachments != null) {
                adapter.upsertNewAttachments(attachments.toTypedArray(), AttachmentInfo.CREATOR.fromDraft(draftToUpdate), false)
            }
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }
        // The post is read only for comment drafts, to pass its inInbox and saved flags; otherwise
        // both are sent as false.
        val post = if (draftToUpdate.commentId != -1L) DbMapper.readPost(manager.db.queryPostsByIds(draftToUpdate.postId)) else null
        manager.broadcaster.notifyDraftUpdated(draftToUpdate.workspaceId, draftToUpdate.channelId, draftToUpdate.postId, draftToUpdate.commentId, draftToUpdate.conversationId, draftToUpdate.messageId, post?.inInbox ?: false, post?.saved ?: false)

        // A post-level draft (post set, commentId -1) also refreshes the post itself.
        if (draftToUpdate.postId != -1L && draftToUpdate.commentId == -1L) {
            manager.broadcaster.notifyPostInserted(draftToUpdate.workspaceId, draftToUpdate.channelId, draftToUpdate.postId, true)
        }
    }
}
