/*
 * Renames a post locally and queues the title edit. The post version is read first. A transaction
 * then sets the title column, writes the version back, sets last-updated to now and marks the
 * status SYNCED. After it, a channel change for the post is broadcast and a request with
 * workspace, channel and post ids is queued.
 */
package app.sync

import android.content.ContentValues
import app.database.readFirstLongOrZero
import app.model.SendStatus
import app.util.extensions.decodeVersionIfNonNegative

class EditPostTitleTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val postId: Long, private val title: String,
                        private val priority: Int) : Runnable {
  override fun run() {
    val database = syncService.database
    // The version is read before the transaction begins, and its decoded form is written back
    // through updatePostVersion inside it.
    val version = decodeVersionIfNonNegative(database.queryPostVersions(postId).readFirstLongOrZero())
    val status = SendStatus.SYNCED
    val helper = database.helper
    try {
      helper.connection.acquireReference()
      helper.connection.beginTransaction()
      val writer = helper.writer
      val values = ContentValues()
      values.put("title", title)
      // Only the posts row whose _id equals postId is changed; the title goes through
      // ContentValues, not the where clause.
      writer.update("posts", values, "_id=$postId")
      database.updatePostVersion(postId = postId, version = version)
      database.updatePostLastUpdated(postId = postId, lastUpdated = System.currentTimeMillis())
      database.updatePostStatus(workspaceId = workspaceId, conversationId = conversationId, postId = postId,
        status = status)
    } finally {
      helper.connection.endTransaction()
      helper.connection.releaseReference()
    }
    syncService.analytics.broadcastChannelChange(workspaceId = workspaceId,
        channelId = conversationId, postId = postId)
    val builder = SyncRequest.Builder("sync.post_edit_title", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    // conversationId serves as the channel id here, just as it does in the broadcast above.
    builder.channelId = conversationId
    builder.validateId(postId)
    builder.postId = postId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
