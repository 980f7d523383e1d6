package app.request

import android.content.Intent
import android.text.TextUtils
import app.database.CursorReader
import app.model.SendStatus
import app.sync.SyncTicket
import de.ApiRequest
import java.io.File

/**
 * Uploads the file stored for the ticket's attachment_id (type 3). Tried once, stored while it waits.
 */
abstract class AttachmentRequest(ticket: SyncTicket, path: String, notifiesModel: Boolean) :
    BaseTask(ticket, path, 1, notifiesModel) {

    /** The Java requests that take the ticket as the SyncRequest that SyncRequest.Builder builds (always a SyncTicket). */
    constructor(request: app.sync.SyncRequest, path: String, notifiesModel: Boolean) : this(request as SyncTicket, path, notifiesModel)

    var file: File? = null
    @JvmField var attachmentId: String? = null

    /**
     * The form field the file goes in.
     */
    abstract fun getUploadUrl(): String

    override fun getType() = 3

    override fun isPersistent() = true

    override fun isDeferred() = true

    override fun isRetained() = true

    /**
     * Reads the attachment id and its file's path from files_for_upload; a missing path or file refuses the upload.
     */
    override fun isExhausted(): Boolean {
        if (!super.isExhausted()) {
            return false
        }
        attachmentId = ticket.getExtra("attachment_id") as String?
        val filePath = CursorReader.readFirstString(
            context.database.helper.query("files_for_upload", arrayOf("files_for_upload.path"), "attachment_id=?",
                arrayOf(attachmentId.toString()))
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

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.attachment_id", attachmentId)
    }

    override fun buildRequest(token: String?, clientId: String): ApiRequest {
        val upload = file
        if (upload == null || attachmentId == null) {
            throw IllegalStateException("create request with null file or file id")
        }
        val builder = ApiRequest.builder().setEndpoint(path)
        builder.multipart = true
        builder.file = upload
        builder.fieldName = getUploadUrl()
        builder.fieldValue = attachmentId
        builder.authenticate(token, clientId)
        return builder.build()
    }

    override fun applyModelState(sendStatus: SendStatus) {
    }
}
