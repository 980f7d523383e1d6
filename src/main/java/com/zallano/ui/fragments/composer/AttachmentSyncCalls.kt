package com.zallano.ui.fragments.composer

import android.net.Uri
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.UploadAttachmentRunnable
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import java.io.File

// The attachment steps AttachmentComposerFragment enqueues on the sync manager, under its names.

/** The remove tap on a composer attachment: drops it from the draft's uploads. */
fun SyncManager.onClickAttachment(attachment: Attachment, info: AttachmentInfo) = discardAttachment(attachment.attachmentId, info)

/** A picked Uri: UploadAttachmentRunnable turns it into a file (a cache copy unless file:) and uploads it at its position. */
fun SyncManager.onClickAttachmentPreview(uri: Uri, attachment: Attachment, info: AttachmentInfo, position: Int) =
    executor.execute(UploadAttachmentRunnable("uploadAttachment: $uri", this, attachment, info, position, 2, uri))

/** A file already on disk (a photo taken by the camera): uploaded at its position. */
fun SyncManager.onClickAttachmentPreview(path: String, attachment: Attachment, info: AttachmentInfo, position: Int) =
    uploadAttachment(File(path), attachment, info, position, 2)
