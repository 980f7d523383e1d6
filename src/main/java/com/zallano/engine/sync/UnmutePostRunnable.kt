/*
 * Clears a post's muted-until value by writing 0 together with its stored version and notifies
 * channel observers for the post. It then queues a posts_unmute ticket with the workspace, channel
 * and post ids.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

class UnmutePostRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val workspaceId: Long,
  private val channelId: Long,
  private val postId: Long,
  private val requestId: Int
) : Runnable {
  override fun run() {
    // Reads the post's stored version and denormalizes it, so updatePostMutedUntil receives it in
    // that form.
    val versionCursor = syncManager.db.queryPostVersionsByIds(postId)
    val version = VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(versionCursor))
    syncManager.db.updatePostMutedUntil(
      workspaceId,
      channelId,
      postId,
      0L,
      version,
      ModelState.SYNCED)

    syncManager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

    val builder = SyncTicket.newBuilder("sync.posts_unmute", requestId)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(channelId)
    builder.channelId = channelId
    builder.validateId(postId)
    builder.postId = postId
    val ticket = builder.build()

    syncManager.scheduler.schedule(ticket, null)
  }
}
