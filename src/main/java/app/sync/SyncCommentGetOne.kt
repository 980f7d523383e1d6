/*
 * Enqueues a "sync.comments_get_one" ticket addressed by workspace, channel, post and comment ids.
 * Each id goes through checkId before it is set on the builder, and no callback is attached.
 */
package app.sync

internal class SyncCommentGetOne(
    private val syncService: SyncService,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val commentId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.comments_get_one", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        builder.checkId(postId)
        builder.setPostId(postId)
        builder.checkId(commentId)
        builder.setCommentId(commentId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, null)
    }
}
