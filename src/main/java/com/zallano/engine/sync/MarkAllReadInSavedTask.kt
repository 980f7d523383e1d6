/*
 * Marks a chosen set of posts as read by looking each one up and handing it to
 * manager.markPostRead, then sends one workspace-level unread notification.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper

internal class MarkAllReadInSavedTask(
        name: String,
        private val postIds: LongArray,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val ticketNumber: Int

) : Runnable {

    override fun run() {
        for (postId in postIds) {
            val post = DbMapper.readPost(manager.db.queryPostsByIds(postId))
            // Ids with no stored post are skipped without error.
            if (post != null) {
                // Every call gets the same ticketNumber; this class builds no ticket itself.
                manager.markPostRead(workspaceId, post.channelId, post.modelId, post.lastObjIndex, true, ticketNumber)
            }
        }

        manager.broadcaster.notifyWorkspaceUpdated(workspaceId, unreadUpdated = true)
    }
}
