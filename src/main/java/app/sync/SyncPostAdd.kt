/*
 * Discards a local post together with its pending "sync.posts_add" task, sends an update event for
 * the post, then tells the sync service to process its queue.
 */
package app.sync

internal class SyncPostAdd(
    private val syncService: SyncService,
    private val postId: Long,
    private val workspaceId: Long,
    private val channelId: Long
) : Runnable {
    override fun run() {
        syncService.database.deletePostsByIds(postId)
        syncService.database.deleteSyncTasks(
            "sync.posts_add",
            workspaceId,
            channelId,
            postId,
            -1L,
            -1L,
            -1L
        )
        syncService.analytics.sendUpdated(workspaceId, channelId, postId)
        syncService.processQueue()
    }
}
