package com.zallano.engine.sync

import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.FileNotFoundAppError
import java.io.File

/**
 * Uploads the file at the given path, or notifies the broadcaster with a
 * `FileNotFoundAppError` when no file exists there.
 */
internal class AttachmentPathRunnable(
        name: String,
        private val filePath: String,
        private val syncManager: SyncManager,
        private val info: AttachmentInfo,
        private val attachment: Attachment,
        private val order: Int,
        private val priority: Int) : Runnable {

    override fun run() {
        val file = File(filePath)
        // A missing file is reported with the ids from info, while the upload path uses the
        // order and priority passed in separately.
        if (!file.exists()) {
            syncManager.broadcaster.notifyAttachmentUpdated(
                    info.workspaceId, info.channelId, info.postId, info.commentId,
                    info.conversationId, info.messageId, FileNotFoundAppError.instance)
        } else {
            syncManager.uploadAttachment(file, attachment, info, order, priority)
        }
    }
}
