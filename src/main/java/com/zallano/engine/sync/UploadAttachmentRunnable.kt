/*
 * Turns a content or file Uri into a File and hands it to SyncManager.uploadAttachment. A file:
 * Uri with a path is used directly, while any other Uri is copied into a cache file first. Any
 * exception thrown while resolving the file is reported to the broadcaster as
 * FileNotFoundAppError. Exceptions from the upload itself are not caught here.
 */
package com.zallano.engine.sync

import android.net.Uri
import com.zallano.Twist
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.FileNotFoundAppError
import com.zallano.util.upload.FileUtils
import java.io.File

internal class UploadAttachmentRunnable(
		name: String,
		private val syncManager: SyncManager,
		private val attachment: Attachment,
		private val info: AttachmentInfo,
		private val order: Int,
		private val priority: Int,
		private val uri: Uri) : Runnable {

	override fun run() {
		runCatching {
			val context = Twist.getContext()
			val path = uri.path

			if ("file" == uri.scheme && path != null) {
				File(path)
			} else {
				FileUtils.createCacheFileFromUri(context, uri)
			}
		}
				.onSuccess {
					syncManager.uploadAttachment(it, attachment, info, order, priority)
				}
				.onFailure {
					syncManager.broadcaster.notifyAttachmentUpdated(
							info.workspaceId, info.channelId, info.postId, info.commentId,
							info.conversationId, info.messageId, FileNotFoundAppError.instance)
				}
	}
}
