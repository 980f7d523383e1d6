package app.sync

import android.content.ContentValues
import app.base.BasePost
import app.database.readFirstRecord
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import app.utils.putDate
import app.utils.putLongList
import java.util.Date

/**
 * Saves a draft with lastUpdated set to now, then reports it to analytics.
 */
class DraftPostSaveTask(
    tag: String,
    val draft: Draft,
    val context: SyncManager
) : Runnable {

    override fun run() {
        val draft2 = draft.copy(lastUpdated = Date())
        val db = context.database
        val connection = db.helper
        var isComment = false

        try {
            // The reference and the transaction are closed in finally, so they are ended even if
            // an insert throws. The transaction ends before the reference is released.
            connection.database.acquireReference()
            connection.database.beginTransaction()
            val writer = connection.writer

            val values = ContentValues()
            values.put("workspace_id", draft2.workspaceId)
            values.put("channel_id", draft2.channelId)
            values.put("post_id", draft2.postId)
            values.put("comment_id", draft2.commentId)
            values.put("conversation_id", draft2.conversationId)
            values.put("message_id", draft2.messageId)
            values.put("user_id", draft2.userId)
            values.put("title", draft2.title)
            values.put("content", draft2.content)
            values.putDate("last_updated", draft2.lastUpdated)
            values.putLongList("users", draft2.users)
            values.putLongList("groups", draft2.groups)
            values.putLongList("mentions", draft2.mentions)
            writer.insert("drafts", values)

            val attachments = draft2.attachments
            if (attachments != null) {
                val attachmentInfo = AttachmentInfo.fromDraft(draft2)
                db.upsertAttachments(attachments.toTypedArray(), attachmentInfo, false, null)
            }

            // -1L means "no comment", so only a comment draft counts as a comment.
            isComment = draft2.commentId != -1L
        } finally {
            connection.database.endTransaction()
            connection.database.releaseReference()
        }

        // The parent post is read only for comment drafts. For other drafts, inInbox and saved are
        // reported as false.
        var post: BasePost? = if (isComment) {
            db.queryPostsByIds(draft2.postId).readFirstRecord()
        } else {
            null
        }
        context.analytics.sendDraftUpdated(draft2.workspaceId, draft2.channelId, draft2.postId,
            draft2.commentId, draft2.conversationId, draft2.messageId, post?.inInbox ?: false, post?.saved ?: false)

        val postId = draft2.postId
        val commentId = draft2.commentId
        // A post draft has a postId but commentId -1L. Only that case is also reported as an
        // inserted post.
        if (postId != -1L && commentId == -1L) {
            context.analytics.sendPostInserted(draft2.workspaceId, draft2.channelId, postId, true)
        }
    }
}
