/*
 * Turns a draft into a comment, stores it locally and queues it for sending. For a close or reopen
 * action it first sets the post's closed flag and attaches a system message. One transaction then
 * writes the comment and its snippet as SENDING, bumps the post's last-updated time, adds new
 * participants, records the creator as responder and deletes the draft. After that block a channel
 * change is broadcast, and the add request is queued unless the comment is already synced.
 */
package app.sync

import app.database.readFirstLongOrZero
import app.database.readUserIdSet
import app.model.AttachmentInfo
import app.model.Comment
import com.zallano.model.Draft
import app.model.SendStatus
import app.model.SystemMessage
import app.util.extensions.decodeVersionIfNonNegative
import java.util.Date

/**
 * action selects an extra step: "close" or "reopen"; null or any other value creates a plain
 * comment.
 */
class CreateCommentTask(name: String, private val post: Draft, private val action: String?, private val syncService: SyncService, private val priority: Int) : Runnable {
  override fun run() {
    // Null draft lists become empty arrays and null content an empty string. created is the
    // current time, which later becomes the post's last-updated value.
    val comment = Comment(
            commentId = post.commentId,
            creator = post.userId,
            content = post.content ?: "",
            postId = post.postId,
            channelId = post.channelId,
            workspaceId = post.workspaceId,
            created = Date(),
            users = post.users?.toLongArray() ?: longArrayOf(),
            groups = post.groups?.toLongArray() ?: longArrayOf(),
            mentions = post.mentions?.toLongArray() ?: longArrayOf(),
            attachments2 = post.attachments?.toTypedArray() ?: arrayOf()
    )
    when (action) {
      "close" -> {
        comment.systemMessage = SystemMessage(
            type = "THREAD_CLOSED", initiatorId = comment.creator)
        // The version comes from the post's stored versions through readFirstLongOrZero and
        // decodeVersionIfNonNegative. This update runs before, and outside, the transaction below;
        // reopen does the same with isClosed false.
        syncService.database.updatePostClosed(
            workspaceId = comment.workspaceId, channelId = comment.channelId,
            postId = comment.postId, isClosed = true,
            version = decodeVersionIfNonNegative(syncService.database.queryPostVersions(comment.postId).readFirstLongOrZero()),
            status = SendStatus.SYNCED)
      }
      "reopen" -> {
        comment.systemMessage = SystemMessage(
            type = "THREAD_REOPENED", initiatorId = comment.creator)
        syncService.database.updatePostClosed(
            workspaceId = comment.workspaceId, channelId = comment.channelId,
            postId = comment.postId, isClosed = false,
            version = decodeVersionIfNonNegative(syncService.database.queryPostVersions(comment.postId).readFirstLongOrZero()),
            status = SendStatus.SYNCED)
      }
    }
    val database = syncService.database
    val helper = database.helper
    // acquireReference pairs with releaseReference, and beginTransaction with endTransaction, in
    // the finally block, so both are undone even if a write throws.
    try {
      helper.connection.acquireReference()
      helper.connection.beginTransaction()
      val writer = helper.writer
      "createComment: $comment"
      val status = SendStatus.SENDING
      database.upsertComment(comment = comment, isArchived = false, status = status)
      database.upsertSnippetComment(comment = comment, status = status)
      database.updatePostLastUpdated(postId = comment.postId, lastUpdated = comment.created.time)
      val participantByIds = database.queryPostParticipants(postId = comment.postId).readUserIdSet()
      // Only recipients that are not yet participants of the post are added.
      val participantDiff = comment.recipients.asIterable() - participantByIds
      // With recipients 1, 2, 3 and existing participant 2, rows for users 1 and 3 go into
      // posts_participants under this post.
      database.insertTableUsers(table = "posts_participants", userIds = participantDiff.toLongArray(),
          workspaceId = comment.workspaceId, channelId = comment.channelId,
          postId = comment.postId)
      database.syncPostResponders(workspaceId = comment.workspaceId, channelId = comment.channelId,
          postId = comment.postId, responderId = comment.creator)

      // The draft row is matched on workspace, channel, post and comment ids, so only the draft
      // this comment came from is removed.
      writer.delete("drafts",
          "\n            workspace_id=${comment.workspaceId} \n            AND channel_id=${comment.channelId}" +
          " \n            AND post_id=${comment.postId} \n            AND comment_id=${comment.commentId}\n            ")
    } finally {
      helper.connection.endTransaction()
      helper.connection.releaseReference()
    }
    // The broadcast runs after the transaction block has ended, not inside it.
    syncService.analytics.broadcastChannelChange(workspaceId = comment.workspaceId, channelId = comment.channelId,
        postId = comment.postId, commentId = comment.commentId)

    // Skip the request if the comment is already synced.
    val shouldSync = !syncService.database.isObjectSynced(AttachmentInfo.CREATOR.fromComment(comment))
    if (shouldSync) {
      val builder = SyncRequest.Builder("sync.comments_add", priority)
      // The whole comment goes into the request through putComment, and the controller gets no
      // callback.
      builder.putComment(comment)
      val syncRequest = builder.encode()
      syncService.controller.putRequest(syncRequest, null)
    }
  }
}
