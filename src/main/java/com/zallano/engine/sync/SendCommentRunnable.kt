/*
 * Turns a draft into a Comment and stores it in one locked transaction, together with post
 * bookkeeping and removal of the draft, then notifies observers and queues a comments_add ticket.
 * An optional action of "close" or "reopen" first sets the post's closed flag and attaches a
 * system message naming the creator. The ticket is queued only when the comment's attachments
 * report no unsynced state; otherwise run returns with the comment stored as SENDING.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.Comment
import com.zallano.model.Draft
import com.zallano.model.ModelState
import com.zallano.model.SystemMessage
import com.zallano.util.VersionUtils
import java.util.Date

class SendCommentRunnable(
  taskName: String,
  val draft: Draft,
  val action: String?,
  private val syncManager: SyncManager,
  private val requestId: Int
) : Runnable {
  override fun run() {
    // Null list fields of the draft become empty arrays and null content becomes an empty string,
    // so the Comment holds no nulls there; created is the current time.
    val comment = Comment(
      draft.commentId,
      draft.userId,
      draft.content ?: "",
      draft.postId,
      draft.channelId,
      draft.workspaceId,
      Date(),
      draft.users?.toLongArray() ?: LongArray(0),
      draft.groups?.toLongArray() ?: LongArray(0),
      draft.mentions?.toLongArray() ?: LongArray(0),
      draft.attachments?.toTypedArray() ?: emptyArray()
    )

    if (action != null) {
      // Any other action value leaves the comment without a system message and the post untouched.
      when (action) {
        "close" -> {
          comment.systemMessage = SystemMessage(
            type = "THREAD_CLOSED",
            initiator = comment.creator)

          // The post's stored version is read and denormalized before updatePostClosed, and this
          // happens outside the transaction below.
          val versionCursor = syncManager.db.queryPostVersionsByIds(comment.postId)
          val version = VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(versionCursor))
          syncManager.db.updatePostClosed(
            comment.workspaceId,
            comment.channelId,
            comment.postId,
            true,
            version,
            ModelState.SYNCED)
        }
        "reopen" -> {
          comment.systemMessage = SystemMessage(
            type = "THREAD_REOPENED",
            initiator = comment.creator)

          val versionCursor = syncManager.db.queryPostVersionsByIds(comment.postId)
          val version = VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(versionCursor))
          syncManager.db.updatePostClosed(
            comment.workspaceId,
            comment.channelId,
            comment.postId,
            false,
            version,
            ModelState.SYNCED)
        }
      }
    }

    val database = syncManager.db.database
    try {
      // The lock is taken before the transaction begins and released after it ends in the finally
      // block, so the writes below run while this connection is held.
      database.connection.lock()
      database.connection.beginTransaction()
      val writable = database.writable
      syncManager.db.createComment(comment, false, ModelState.SENDING)

      syncManager.db.upsertPostDraft(comment, ModelState.SENDING)
      syncManager.db.updatePostLastUpdated(comment.postId, comment.created.time)

      // Add the comment's recipients who aren't post participants yet.
      val postParticipantUsers = DbMapper.readIdSet(syncManager.db.queryPostParticipants(comment.postId))
      // This is a set difference: recipients {1, 2, 3} with existing participants {2} insert links
      // for 1 and 3 only, so no duplicate participant rows are added.
      val newParticipantUsers = comment.recipients.asIterable() - postParticipantUsers
      syncManager.db.insertUserLinks("posts_participants",
        newParticipantUsers.toLongArray(), comment.workspaceId, comment.channelId, comment.postId)

      syncManager.db.addPostResponder(comment.workspaceId, comment.channelId, comment.postId, comment.creator)

      // Removes only the draft row that matches all four ids of this comment.
      writable.delete(
        "drafts",
        "\n            workspace_id=${comment.workspaceId} " +
          "\n            AND channel_id=${comment.channelId} " +
          "\n            AND post_id=${comment.postId} " +
          "\n            AND comment_id=${comment.modelId}" +
          "\n            "
      )
    } finally {
      database.connection.endTransaction()
      database.connection.unlock()
    }

    syncManager.broadcaster.notifyChannelUpdated(comment.workspaceId, comment.channelId, comment.postId,
      commentId = comment.modelId)

    if (!SyncManagerUtils.hasUnsyncedState(syncManager.db, AttachmentInfo.fromComment(comment))) {
      val builder = SyncTicket.newBuilder("sync.comments_add", requestId)
      builder.addComment(comment)
      val ticket = builder.build()
      syncManager.scheduler.schedule(ticket, null)
    }
  }
}
