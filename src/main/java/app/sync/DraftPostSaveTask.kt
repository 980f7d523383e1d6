/*
 * Saves a draft as a row in the "drafts" table, with a fresh last-updated time, then reports the
 * change to analytics. The row insert and any attachment upsert run inside one database
 * transaction, with a reference held on the connection for the whole block. The work after the
 * finally block runs only if the writes did not throw. If the draft belongs to a comment, the
 * parent post is read so that its flags can go into the report.
 */
package app.sync

import android.content.ContentValues
import app.base.BasePost
import app.database.readFirstRecord
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import app.utils.putDate
import app.utils.putLongList
import java.util.Date

class DraftPostSaveTask(
    tag: String,
    val draft: Draft,
    val context: SyncManager
) : Runnable {

    override fun run() {
        // The copy, stamped with the current time, is what gets written and reported, and the
        // original `draft` is left unchanged.
        val updatedDraft = draft.copy(lastUpdated = Date())
        val db = context.database
        val connection = db.helper
        var isComment = false

        try {
            connection.database.acquireReference()
            connection.database.beginTransaction()
            val writer = connection.writer

            // Each Draft field maps to one column; the three id lists are stored with the
            // project's putLongList helper, and the date with putDate.
            val values = ContentValues()
            values.put("workspace_id", updatedDraft.workspaceId)
            values.put("channel_id", updatedDraft.channelId)
            values.put("post_id", updatedDraft.postId)
            values.put("comment_id", updatedDraft.commentId)
            values.put("conversation_id", updatedDraft.conversationId)
            values.put("message_id", updatedDraft.messageId)
            values.put("user_id", updatedDraft.userId)
            values.put("title", updatedDraft.title)
            values.put("content", updatedDraft.content)
            values.putDate("last_updated", updatedDraft.lastUpdated)
            values.putLongList("users", updatedDraft.users)
            values.putLongList("groups", updatedDraft.groups)
            values.putLongList("mentions", updatedDraft.mentions)
            writer.insert("drafts", values)

            val attachments = updatedDraft.attachments
            // A null list skips the attachment write entirely, while a non-null empty list still
            // reaches upsertAttachments.
            if (attachments != null) {
                val attachmentInfo = AttachmentInfo.fromDraft(updatedDraft)
                db.upsertAttachments(attachments.toTypedArray(), attachmentInfo, false, null)
            }

            // -1 is the "no comment" value for commentId, so a commentId of 42 makes this true and
            // -1 leaves it false.
            isComment = updatedDraft.commentId != -1L
        } finally {
            connection.database.endTransaction()
            connection.database.releaseReference()
        }

        // Only comment drafts look up their parent post; when the lookup finds no record, or the
        // draft is not a comment, inInbox and saved are both reported as false.
        var post: BasePost? = if (isComment) {
            db.queryPostsByIds(updatedDraft.postId).readFirstRecord()
        } else {
            null
        }
        context.analytics.sendDraftUpdated(updatedDraft.workspaceId, updatedDraft.channelId, updatedDraft.postId,
            updatedDraft.commentId, updatedDraft.conversationId, updatedDraft.messageId, post?.inInbox ?: false, post?.saved ?: false)

        val postId = updatedDraft.postId
        val commentId = updatedDraft.commentId
        // The extra post-inserted event, with its flag set to true, fires only for a draft tied to
        // a post id but not to a comment.
        if (postId != -1L && commentId == -1L) {
            context.analytics.sendPostInserted(updatedDraft.workspaceId, updatedDraft.channelId, postId, true)
        }
    }
}
