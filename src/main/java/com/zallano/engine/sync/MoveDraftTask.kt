/*
 * Re-keys a draft and its attachments from the old draft's identifiers to the new draft's
 * identifiers. All the updates run inside one locked database session transaction. Once the lock
 * is released, listeners are notified under the new draft's keys.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.model.Draft

/**
 * @see SyncManager.moveDraft
 */
class MoveDraftTask(
    tag: String,
    private val manager: SyncManager,
    private val oldDraft: Draft,
    private val newDraft: Draft
) : Runnable {

    override fun run() {
        // The apply block makes the db, escapeSql and transaction helpers of manager.db available
        // without qualification.
        manager.db.apply {
            try {
                // The session lock is taken before the transaction begins, and the finally block
                // releases them in the reverse order.
                db.session.lock()
                db.session.beginTransaction()
                val writable = db.writable
                // One ContentValues holds the six new key columns and is reused for the drafts,
                // attachments and model_states updates.
                val values = ContentValues().apply {
                    put("workspace_id", newDraft.workspaceId)
                    put("channel_id", newDraft.channelId)
                    put("post_id", newDraft.postId)
                    put("comment_id", newDraft.commentId)
                    put("conversation_id", newDraft.conversationId)
                    put("message_id", newDraft.messageId)
                }

                // The WHERE clause matches all six old keys, so only the old draft's row moves.
                // For example, a draft with post_id 7 becomes post_id 9 when newDraft.postId is 9.
                writable.update(
                    "drafts",
                    values,
                    "\n            drafts.workspace_id=${oldDraft.workspaceId}" +
                        "\n            AND drafts.channel_id=${oldDraft.channelId}" +
                        "\n            AND drafts.post_id=${oldDraft.postId} " +
                        "\n            AND drafts.comment_id=${oldDraft.commentId} " +
                        "\n            AND drafts.conversation_id=${oldDraft.conversationId} " +
                        "\n            AND drafts.message_id=${oldDraft.messageId}" +
                        "\n            "
                )

                // This iterates newDraft's attachments but matches rows by the old keys plus each
                // attachmentId. When attachments is null, only the drafts row is updated.
                newDraft.attachments?.forEach { attachment ->
                    val attachmentId = escapeSql(attachment.attachmentId)

                    // Each attachment ID is run through escapeSql before it is placed into the
                    // WHERE clause, and the same new key values are applied.
                    writable.update(
                        "attachments",
                        values,
                        "\n                attachments.workspace_id=${oldDraft.workspaceId} " +
                            "\n                AND attachments.channel_id=${oldDraft.channelId} " +
                            "\n                AND attachments.post_id=${oldDraft.postId} " +
                            "\n                AND attachments.comment_id=${oldDraft.commentId} " +
                            "\n                AND attachments.conversation_id=${oldDraft.conversationId} " +
                            "\n                AND attachments.message_id=${oldDraft.messageId} " +
                            "\n                AND attachments.attachment_id=$attachmentId" +
                            "\n                "
                    )

                    // The matching model_states row for each attachment is re-keyed the same way,
                    // so its state stays linked to the moved attachment.
                    writable.update(
                        "model_states",
                        values,
                        "\n                model_states.workspace_id=${oldDraft.workspaceId} " +
                            "\n                AND model_states.channel_id=${oldDraft.channelId} " +
                            "\n                AND model_states.post_id=${oldDraft.postId} " +
                            "\n                AND model_states.comment_id=${oldDraft.commentId} " +
                            "\n                AND model_states.conversation_id=${oldDraft.conversationId} " +
                            "\n                AND model_states.message_id=${oldDraft.messageId} " +
                            "\n                AND model_states.attachment_id=$attachmentId" +
                            "\n                "
                    )

                }
            } finally {
                // This runs even if an update throws, so the transaction is ended and the session
                // lock is released on every path.
                db.session.endTransaction()
                db.session.unlock()
            }
        }

        // The notification uses the new keys, because the old keys no longer identify the draft.
        manager.broadcaster.notifyDraftUpdated(
            newDraft.workspaceId,
            newDraft.channelId,
            newDraft.postId,
            newDraft.commentId,
            newDraft.conversationId,
            newDraft.messageId
        )
    }

}
