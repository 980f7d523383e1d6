package media

import com.zallano.model.Attachment
import com.zallano.util.isImage

/** The kinds of a comment's attachment that the post screen's menu tells apart (images and videos can be saved). */
object AttachmentTypes {
    @JvmStatic
    fun isImage(attachment: Attachment): Boolean = attachment.isImage()

    @JvmStatic
    fun isVideo(attachment: Attachment): Boolean = "video" == attachment.urlType ||
        attachment.underlyingType?.startsWith("video/") == true
}
