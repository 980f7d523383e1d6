/*
 * Enqueues a "sync.comments_get" ticket for the comments of one post, scoped by workspace, channel
 * and post ids, with no callback.
 */
package app.sync

internal class SyncCommentsGet(
    private val syncService: SyncService,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
) : Runnable {
    override fun run() {
        // The limit extra is fixed at 0L for every ticket this class builds.
        val limit = 0L
        val builder = SyncTicket.Builder("sync.comments_get", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        builder.checkId(postId)
        builder.setPostId(postId)
        builder.putExtra("limit", limit)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
