/*
 * Removes one pending attachment upload and then decides whether its parent should go too. It
 * deletes the stored upload file, the attachment row and the queued attachments upload task for
 * the parent, and notifies listeners of the change. It then counts the attachments still matching
 * the parent. At zero, a message, comment or post whose content is null or empty is discarded
 * through the manager. In every other case the query is reloaded and the manager may schedule
 * adding the parent.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.db.query
import com.zallano.model.AttachmentInfo

class DiscardAttachmentRunnable(
    private val manager: SyncManager,
    private val attachmentId: String,
    private val attachment: AttachmentInfo
) : Runnable {
    override fun run() {
        manager.db.deleteFileForUpload(attachmentId)
        manager.db.deleteAttachmentsByIds(attachmentId)
        manager.db.deleteSyncTask(
            "sync.attachments_upload",
            attachment.workspaceId,
            attachment.channelId,
            attachment.postId,
            attachment.commentId,
            attachment.conversationId,
            attachment.messageId
        )
        manager.broadcaster.notifyAttachmentUpdated(
            attachment.workspaceId,
            attachment.channelId,
            attachment.postId,
            attachment.commentId,
            attachment.conversationId,
            attachment.messageId
        )

        // Stays true unless the parent is discarded below; a discarded parent skips the reload and
        // the parent scheduling at the end.
        var alive = true

        val count = DbMapper.readLongOrZero(
            manager.db.db.query(
                "attachments",
                arrayOf("COUNT(*)"),
                manager.db.buildAttachmentWhere(attachment, true)
            )
        )

        // If there are no more attachments for this parent,
        // check if it has content and discard parent if not.
        if (count == 0L) {
            // The parent is chosen by the most specific ID that is not -1: message first, then
            // comment, else post. For example, messageId 5 with commentId 9 is treated as a
            // message.
            when {
                attachment.messageId != -1L -> {
                    val message = DbMapper.readMessage(manager.db.queryMessagesByIds(attachment.messageId))
                    // A missing row counts as empty as well, because a null message makes the safe
                    // call yield null and isNullOrEmpty returns true.
                    if (message?.content.isNullOrEmpty()) {
                        alive = false
                        manager.discardMessage(
                            attachment.workspaceId,
                            attachment.conversationId,
                            attachment.messageId
                        )
                    }
                }

                attachment.commentId != -1L -> {
                    val comment = DbMapper.readComment(manager.db.queryCommentsByIds(attachment.commentId))
                    if (comment?.content.isNullOrEmpty()) {
                        alive = false
                        manager.discardComment(
                            attachment.workspaceId,
                            attachment.channelId,
                            attachment.postId,
                            attachment.commentId
                        )
                    }
                }

                else -> {
                    val post = DbMapper.readPost(manager.db.queryPostsByIds(attachment.postId))
                    if (post?.content.isNullOrEmpty()) {
                        alive = false
                        manager.discardPost(
                            attachment.workspaceId,
                            attachment.channelId,
                            attachment.postId
                        )
                    }
                }
            }
        }

        if (alive) {
            manager.loadQuery()
            manager.scheduleAddAttachmentParentIfNeeded(attachment)
        }
    }
}
