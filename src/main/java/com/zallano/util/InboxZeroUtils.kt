/*
 * Builds cache file names for inbox-zero images, one for the dark variant and one for the light.
 */
package com.zallano.util

import android.net.Uri
import com.zallano.model.InboxZeroMetadata

fun buildFileName(variant: String, url: String): String {
  val fileName = buildString {
    append("inbox-zero-")
    // A URL with no path segment appends "null", which gives "inbox-zero-null-dark".
    append(Uri.parse(url).lastPathSegment?.let { StringUtils.urlEncode(it) })
    append("-")
    append(variant)
  }
  return fileName
}
val InboxZeroMetadata.darkFileName: String
  get() = buildFileName("dark", imageDark)

val InboxZeroMetadata.lightFileName: String
  get() = buildFileName("light", imageLight)
