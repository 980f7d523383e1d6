package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.Attachment

/**
 * Locally removes an attachment referenced by [attachment] then enqueues a server-side removal.
 */
internal class RemoveAttachmentTask(
        tag: String?,
        private val manager: SyncManager,
        private val attachment: Attachment,
        private val requestId: Int
) : Runnable {
    override fun run() {
        // Read before the delete below, because afterwards the row and the owner ids it holds
        // could no longer be found.
        val cursor = manager.db.queryAttachmentsByFileId(attachment.attachmentId)
        val info = DbMapper.readAttachmentInfo(cursor)
        if (info == null) return

        with(info) {
            manager.updateVersions(channelId, postId, commentId, messageId)
            manager.db.deleteAttachmentsByIds(attachment.attachmentId)

            // An attachment counts as a channel one only when both ids differ from -1. For
            // example, channelId 5 with postId -1 is broadcast as a conversation update.
            if (channelId != -1L && postId != -1L) {
                manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, commentId)
            } else {
                manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId, messageId)
            }

            // The ticket carries both the raw attachment id and the full info read above.
            val builder = SyncTicket.builder("sync.attachments_remove", requestId)
            builder.putString("attachment_id", attachment.attachmentId)
            builder.addAttachmentInfo(this)
            manager.scheduler.schedule(builder.build(), null)
        }
    }
}
