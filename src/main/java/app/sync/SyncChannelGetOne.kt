/*
 * Enqueues a "sync.channels_get_one" ticket for one channel with the caller's callback, then
 * separately asks the sync service to load that channel's posts with postsCallback.
 */
package app.sync

import app.comet.ResultCallback

internal class SyncChannelGetOne(
    private val syncService: SyncService,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postsCallback: ResultCallback?
) : Runnable {
    override fun run() {
        val builder = SyncTicket.Builder("sync.channels_get_one", priority)
        builder.checkId(workspaceId)
        builder.setWorkspaceId(workspaceId)
        builder.checkId(channelId)
        builder.setChannelId(channelId)
        val ticket = builder.build()
        syncService.syncController.enqueue(ticket, callback)
        // The post load starts right after enqueueing, not from the ticket's callback, so it does
        // not wait for the channel fetch; 3 is passed through as given.
        syncService.loadPosts(workspaceId, channelId, postsCallback, 3)
    }
}
