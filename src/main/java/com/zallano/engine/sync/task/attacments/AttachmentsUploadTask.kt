/*
 * Uploads an attachment file and records the server's attachment locally. canRetry adds two steps
 * to the base check: it loads the AttachmentInfo row for the attachment id and reads the
 * attachment order from the ticket. handleResponse parses the returned Attachment, stores it
 * against that info at that order, and deletes the pending file row. applyModelState writes each
 * state to the attachment's workspace, channel, post, comment, conversation and message ids, and
 * on SYNCED tells the sync manager the file was uploaded.
 */
package com.zallano.engine.sync.task.attacments

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.UploadFileTask
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.ModelState

class AttachmentsUploadTask(ticket: SyncTicket) :
  UploadFileTask(ticket, "/v3.9/attachments/upload", true) {

  var attachment: Attachment? = null
  var attachmentInfo: AttachmentInfo? = null
  var attachmentOrder: Int = 0

  override val uploadType: String
    get() = "file"

  /**
   * The server attachment is given the local attachment id, so the upsert keys on the same id as
   * the local rows. When no info row exists, nothing is upserted, but the pending file row is
   * still deleted.
   */
  override fun handleResponse(response: ApiResponse) {
    val id = this.attachmentId
    if (id == null) {
      return
    }
    val effectiveAttachment: Attachment
    val responseAttachment = taskContext.objectMapper.readValue(response.body, Attachment::class.java)
    responseAttachment.attachmentId = id
    effectiveAttachment = responseAttachment
    this.attachment = effectiveAttachment

    val cr = taskContext.dbAdapter.queryAttachmentsByFileId(id)
    val attachmentInfo = DbMapper.readAttachmentInfo(cr)
    this.attachmentInfo = attachmentInfo
    if (attachmentInfo != null) {
      taskContext.dbAdapter.upsertAttachment(effectiveAttachment, attachmentInfo, false, attachmentOrder)
    }
    taskContext.dbAdapter.deleteFileForUpload(id)
  }

  override fun canRetry(): Boolean {
    if (!super.canRetry()) {
      return false
    }
    this.attachmentInfo = attachmentId?.let {
      DbMapper.readAttachmentInfo(taskContext.dbAdapter.queryAttachmentsByFileId(it))
    }
    // The ticket must carry attachment_order as an Int. A missing or differently typed extra makes
    // this cast throw instead of leaving the order at 0.
    attachmentOrder = ticket.getExtra("attachment_order") as Int
    return attachmentInfo != null
  }

  override fun putTaskExtras(intent: Intent) {
    intent.putExtra("extras.attachment_id", attachmentId)
    // attachment stays null unless handleResponse has run.
    intent.putExtra("extras.attachment", attachment)

    val info = attachmentInfo
    if (info != null) {
      intent.putExtra("extras.workspace_id", info.workspaceId)
      intent.putExtra("extras.channel_id", info.channelId)
      intent.putExtra("extras.post_id", info.postId)
      intent.putExtra("extras.comment_id", info.commentId)
      intent.putExtra("extras.conversation_id", info.conversationId)
      intent.putExtra("extras.message_id", info.messageId)
    }
  }

  /**
   * attachmentId!! relies on canRetry having set the id, and it throws if the id is null.
   */
  override fun applyModelState(state: ModelState) {
    val info = attachmentInfo
    if (info != null) {
      taskContext.dbAdapter.upsertAttachmentState(
          info.workspaceId,
          info.channelId,
          info.postId,
          info.commentId,
          info.conversationId,
          info.messageId,
          attachmentId!!,
          state
      )
    }

    if (ModelState.SYNCED == state) {
      taskContext.syncManager.processFileUploaded(attachmentId!!)
    }
  }
}
