/*
 * Unmutes a post locally and queues the request. updatePostMute gets objectVersion 0 and the
 * post's decoded version, read just before, with status SYNCED. A channel change for the post is
 * then broadcast, and the request carries workspace, channel and post ids.
 */
package app.sync

import app.database.readFirstLongOrZero
import app.model.SendStatus
import app.util.extensions.decodeVersionIfNonNegative

class UnmutePostTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val postId: Long, private val priority: Int) : Runnable {
  override fun run() {
    val database = syncService.database
    // The version read and the mute write happen in a single call, outside any explicit
    // transaction.
    database.updatePostMute(workspaceId = workspaceId, conversationId = conversationId,
        postId = postId, objectVersion = 0L, version = decodeVersionIfNonNegative(database.queryPostVersions(postId).readFirstLongOrZero()), status = SendStatus.SYNCED)
    syncService.analytics.broadcastChannelChange(workspaceId = workspaceId, channelId = conversationId,
        postId = postId)
    val builder = SyncRequest.Builder("sync.posts_unmute", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    // conversationId is sent as the channel id, matching the broadcast above.
    builder.channelId = conversationId
    builder.validateId(postId)
    builder.postId = postId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
