/*
 * Deletes one local post and its queued add-post task, notifies listeners of the channel change,
 * then reloads the query.
 */
package com.zallano.engine.sync

class DiscardPostRunnable(
    private val manager: SyncManager,
    private val postId: Long,
    private val workspaceId: Long,
    private val channelId: Long
) : Runnable {
    override fun run() {
        manager.db.deletePostsByIds(postId)
        manager.db.deleteSyncTask("sync.posts_add", workspaceId, channelId, postId, -1, -1, -1)

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)
        manager.loadQuery()
    }
}
