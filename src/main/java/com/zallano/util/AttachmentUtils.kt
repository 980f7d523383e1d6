@file:JvmName("AttachmentUtilsKt")

package com.zallano.util

import com.zallano.model.Attachment

/**
 * Order: fileName, then the last path segment of the image URL for images, then that of url.
 * substringAfterLast returns the whole string when there is no '/'.
 */
fun getFileName(attachment: Attachment): String? {
    return when {
        // Get file name from fileName
        !attachment.fileName.isNullOrEmpty() -> attachment.fileName

        // Extract file name from Image URL
        attachment.isImage() && !attachment.image.isNullOrEmpty() -> {
            attachment.image?.substringAfterLast('/')
        }

        // Extract file name from URL
        else -> attachment.url.substringAfterLast('/')
    }
}

fun joinNames(attachments: Array<Attachment>): String {
    val sb = StringBuilder()
    for ((index, attachment) in attachments.withIndex()) {
        // The separator is added before each entry except the first.
        if (index > 0) {
            sb.append(", ")
        }
        // Uses fileName directly, without getFileName's URL fallbacks. An empty array gives an
        // empty string.
        sb.append(attachment.fileName ?: "")
    }
    return sb.toString()
}

/** Gets the best available URL of this attachment. */
fun getResolvedUrl(attachment: Attachment): String? {
    return when {
        // Get best image source
        !attachment.image.isNullOrEmpty() -> attachment.image

        // Fallback to "default URL"
        else -> attachment.url
    }
}

/** Gets a resized version of this attachment's best available URL for [maxWidth] and [maxHeight]. */
fun getResizedUrl(attachment: Attachment, preferWidth: Boolean, maxWidth: Int, maxHeight: Int): String? {
    val url = getResolvedUrl(attachment)

    return when {
        // Both branches pass the same maxWidth and maxHeight; only their position in the argument
        // list changes with preferWidth.
        preferWidth -> ResizeistUtils.buildResizeUrl(url, maxWidth, maxHeight, null, null)

        else -> ResizeistUtils.buildResizeUrl(url, null, null, maxWidth, maxHeight)
    }
}

/**  Gets the name displayed to the user. */
fun getTitle(attachment: Attachment): CharSequence =
    (if (attachment.title.isNullOrEmpty()) getFileName(attachment) else attachment.title) ?: ""

/**
 * The constant is on the left, so a null urlType gives false instead of throwing.
 */
fun Attachment.isFile(): Boolean = "file" == urlType

fun isGif(attachment: Attachment): Boolean {
    // A GIF is matched by MIME type or by an image URL ending in ".gif". The suffix check is
    // case-sensitive.
    return "image/gif" == attachment.underlyingType ||
        attachment.image?.endsWith(".gif") == true
}

fun Attachment.isImage(): Boolean {
    return "image" == urlType
}
