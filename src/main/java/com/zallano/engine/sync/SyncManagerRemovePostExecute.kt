/*
 * Removes a post locally and queues its server removal. Before that, it lowers a per-workspace
 * stored count when the post is in the inbox and not archived. If the post cannot be read, nothing
 * is deleted, notified or scheduled.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.util.VersionUtils

class SyncManagerRemovePostExecute(tag: String, private val manager: SyncManager, private val postId: Long, private val workspaceId: Long, private val channelId: Long, private val version: Int) : Runnable {


    override fun run() {
        val post = DbMapper.readPost(manager.db.queryPostsByIds(postId))
        if (post != null) {
            // Only an unarchived inbox post changes the count, and the inbox listeners are
            // notified only in that case.
            if (post.inInbox && !post.archived) {
                val dataVersionCursor = manager.db.queryDataVersionThreeData(workspaceId)
                // Lowers the stored count by one: a stored 3 becomes 2, while a missing value
                // reads as 0 and becomes -1.
                val dataVersion = DbMapper.readLongOrZero(dataVersionCursor) - 1
                // The lowered count is passed to notifyListenerIfZero before it is written back.
                manager.notifyListenerIfZero(dataVersion)

                // Rewrites the row with the lowered count plus the value read from
                // queryDataVersionThree after VersionUtils.denormalizeVersion.
                manager.db.upsertDataVersionThree(workspaceId, dataVersion, VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(manager.db.queryDataVersionThree(workspaceId))))

                manager.broadcaster.notifyInboxUpdated(workspaceId, counterUpdated = true)
            }

            // The post is deleted only after the counter has been updated.
            manager.db.deletePostsByIds(postId)
            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

            val builder = SyncTicket.newBuilder("sync.posts_remove", version)
            builder.checkId(workspaceId)
            builder.workspaceId = workspaceId
            builder.checkId(channelId)
            builder.channelId = channelId
            builder.checkId(postId)
            builder.postId = postId
            val ticket: SyncTicket = builder.build()

            manager.scheduler.schedule(ticket, null)
        }
    }
}
