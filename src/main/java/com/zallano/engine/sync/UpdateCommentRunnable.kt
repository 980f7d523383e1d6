/*
 * Loads a stored comment, replaces its content and mentions, writes it back as SYNCED, notifies
 * observers and queues a comments_update ticket with the comment. If no comment is found for
 * commentId, run does nothing.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.Comment
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

class UpdateCommentRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val commentId: Long,
  private val content: String,
  private val mentionIds: LongArray,
  private val requestId: Int
) : Runnable {
  override fun run() {
    val cursor = syncManager.db.queryCommentsByIds(commentId)
    val comment: Comment? = DbMapper.readComment(cursor)
    if (comment != null) {
      comment.content = content
      comment.mentions = mentionIds
      // The version read from the database is denormalized before the write and before the comment
      // is added to the ticket.
      comment.version = VersionUtils.denormalizeVersion(comment.version)

      syncManager.db.upsertCommentDraft(comment, ModelState.SYNCED)

      syncManager.broadcaster.notifyChannelUpdated(
        comment.workspaceId, comment.channelId, comment.postId, comment.modelId)

      // Create and submit sync ticket.
      val builder = SyncTicket.Builder("sync.comments_update", requestId)
      builder.addComment(comment)
      val ticket = builder.build()
      syncManager.scheduler.schedule(ticket, null)
    }
  }
}
