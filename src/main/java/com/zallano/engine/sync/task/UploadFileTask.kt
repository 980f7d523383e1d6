/*
 * Uploads a locally stored file to the server as an upload request tied to an attachment id.
 * canRetry reads the attachment id from the ticket extras, looks up the file path in the
 * files_for_upload table, and keeps the file only if it exists on disk. createRequest then needs
 * both values and throws without them, so canRetry has to run first. Subclasses supply the upload
 * field name through uploadType and handle the response themselves.
 */
package com.zallano.engine.sync.task

import android.content.Intent
import android.text.TextUtils
import com.zallano.api.ApiRequest
import com.zallano.db.DbMapper
import com.zallano.engine.sync.SyncTicket
import com.zallano.model.ModelState
import java.io.File

abstract class UploadFileTask(
  ticket: SyncTicket,
  path: String,
  mustAuth: Boolean
) : BaseTask(ticket, path, 1, mustAuth) {

  var file: File? = null
  var attachmentId: String? = null

  abstract val uploadType: String

  override val type: Int
    get() = 3

  override fun isPersistent(): Boolean {
    return true
  }

  override fun shouldRequeue(): Boolean {
    return true
  }

  override fun shouldReportErrors(): Boolean {
    return true
  }

  /**
   * Returns false when the base check fails, when no path row matches the attachment id, or when
   * no file has been found. The file field is assigned only when the path exists on disk.
   */
  override fun canRetry(): Boolean {
    if (!super.canRetry()) {
      return false
    }
    attachmentId = ticket.getExtra("attachment_id") as String?
    val adapter = taskContext.dbAdapter
    val filePath = DbMapper.readFirstString(
        adapter.db.query(
            "files_for_upload",
            arrayOf("files_for_upload.path"),
            "attachment_id=" + adapter.escape(attachmentId)
        )
    )
    if (TextUtils.isEmpty(filePath)) {
      return false
    }
    val f = File(filePath)
    if (f.exists()) {
      file = f
    }
    return file != null && attachmentId != null
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.attachment_id", attachmentId)
  }

  override fun createRequest(token: String?, clientId: String): ApiRequest {
    // Both fields are set only by canRetry, so building a request without a successful canRetry
    // call fails here.
    if (file == null || attachmentId == null) {
      throw IllegalStateException("create request with null file or file id")
    }
    val builder = ApiRequest.newBuilder()
    builder.setUrl(path)
    // The subclass's uploadType is passed to the builder as the field name.
    builder.fieldName = uploadType
    builder.isUpload = true
    builder.file = file
    builder.attachmentId = attachmentId
    builder.authenticated = true
    builder.token = token
    builder.clientId = clientId
    return builder.build()
  }

  override fun applyModelState(state: ModelState) {
    // do nothing
  }
}
