/*
 * Parses an app URL into an Address of workspace, channel, thread, comment, message and user ids
 * plus flags for the home sections. Null or non-app URIs, and URIs with no usable path, give null.
 * The path is split on "/" and read by position; any id that is not a positive number becomes
 * null.
 */
package com.zallano.util

import android.net.Uri
import app.model.Address
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

fun parseAddress(uri: Uri?): Address? {
  if (uri == null || !app.util2.TwistUrls.isTwistUrl(uri)) return null

  // If it's a "/app" url, the path is in the fragment.
  val strPath =
    if ("/app" == uri.path && uri.fragment != null) {
      try {
        URLDecoder.decode(uri.fragment, "UTF-8")
      } catch (e: UnsupportedEncodingException) {
        // It shouldn't happen, but let's return anyway the raw string.
        uri.fragment
      }
    } else {
      uri.path
    } ?: return null

  val noStartingSlashPath = if (strPath.startsWith("/")) strPath.substring(1, strPath.length) else strPath
  // Example: "/a/12/ch/34/t/56/c/78" splits into eight segments, giving workspace 12, channel 34,
  // thread 56 and comment 78.
  val path = noStartingSlashPath.split("/").toTypedArray()
  var workspaceId = if (path.size >= 2) path[1].parsePositiveLong() else null
  // Home fragments: inbox, starred, saved, and people.
  val isInboxFragment = path.size >= 3 && "inbox" == path[2]
  val isStarredFragment = path.size >= 3 && "starred" == path[2]
  val isSavedFragment = path.size >= 3 && "saved" == path[2]
  val isPeopleFragment = path.size >= 3 && "people" == path[2]
  var channelId: Long? = null
  var rootMessageId: Long? = null
  var userId: Long? = null
  var threadId: Long? = null
  var threadMsgId: Long? = null
  var commentId: Long? = null
  if (path.size >= 4) {
    when {
      // The first matching case wins: "inbox/t/5" at indexes 2 to 4 sets threadId 5, and a people
      // path with no index 4 leaves userId null.
      isPeopleFragment && "u" == path[3] -> userId = path.getOrNull(4)?.parsePositiveLong()
      (isInboxFragment || isStarredFragment || isSavedFragment) && "t" == path[3] -> threadId = path.getOrNull(4)?.parsePositiveLong()
      "ch" == path[2] -> channelId = path[3].parsePositiveLong()
      "msg" == path[2] -> rootMessageId = path[3].parsePositiveLong()
    }
  }
  // Indexes 4 and 5 carry a thread or message id that follows a channel or message segment.
  if (path.size >= 6) {
    when {
      "t" == path[4] -> threadId = path[5].parsePositiveLong()
      "m" == path[4] -> threadMsgId = path[5].parsePositiveLong()
    }
  }
  // A comment id is read only when the path has exactly eight segments.
  if (path.size == 8 && "c" == path[6]) {
    commentId = path[7].parsePositiveLong()
  }
  return Address(
    workspaceId,
    channelId,
    threadId,
    commentId,
    rootMessageId,
    threadMsgId,
    userId,
    isInboxFragment,
    isSavedFragment || isStarredFragment,
    isPeopleFragment,
  )
}

/**
 * Zero, negative and non-numeric text all give null.
 */
private fun String.parsePositiveLong(): Long? {
  return toLongOrNull()?.takeIf { it > 0 }
}

/**
 * The JVM name keeps this extension apart from the top-level parseAddress, which has the same JVM
 * signature.
 */
@JvmName("parseUriAddress")
fun Uri?.parseAddress(): Address? = parseAddress(this)
