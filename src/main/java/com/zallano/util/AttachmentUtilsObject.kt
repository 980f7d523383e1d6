/*
 * Forwards each static call to the attachment function of this package with the same name, some as
 * top-level calls and some as Attachment extensions, so Java code can call them on
 * AttachmentUtils.
 */
package com.zallano.util

import com.zallano.model.Attachment

/**
 * The attachment helpers of AttachmentUtils.kt under the class name that callers write
 * (`AttachmentUtils.isImage(attachment)`), from Kotlin and from Java.
 */
object AttachmentUtils {

    /**
     * The package prefix is needed because an unqualified call would resolve to this object's own
     * getFileName and recurse.
     */
    @JvmStatic
    fun getFileName(attachment: Attachment): String? = com.zallano.util.getFileName(attachment)

    @JvmStatic
    fun joinNames(attachments: Array<Attachment>): String = com.zallano.util.joinNames(attachments)

    @JvmStatic
    fun getResizedUrl(attachment: Attachment, preferWidth: Boolean, maxWidth: Int, maxHeight: Int): String? =
        com.zallano.util.getResizedUrl(attachment, preferWidth, maxWidth, maxHeight)

    @JvmStatic
    fun getTitle(attachment: Attachment): CharSequence = com.zallano.util.getTitle(attachment)

    @JvmStatic
    fun isFile(attachment: Attachment): Boolean = attachment.isFile()

    @JvmStatic
    fun isGif(attachment: Attachment): Boolean = com.zallano.util.isGif(attachment)

    @JvmStatic
    fun isImage(attachment: Attachment): Boolean = attachment.isImage()
}
