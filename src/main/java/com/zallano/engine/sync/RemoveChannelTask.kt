/*
 * Deletes the channel row and broadcasts the change before the ticket is even built, so listeners
 * see the channel gone at once. The sync.channels_remove ticket is scheduled without a watcher.
 */
package com.zallano.engine.sync

/**
 * Locally removes the channel then enqueues a server-side removal.
 */
internal class RemoveChannelTask(
        tag: String?,
        private val manager: SyncManager,
        private val channelId: Long,
        private val workspaceId: Long,
        private val requestId: Int
) : Runnable {
    override fun run() {
        manager.db.removeChannel(channelId)
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId)
        val builder = SyncTicket.builder("sync.channels_remove", requestId)
        // Each id goes through checkId before it is set on the builder.
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        manager.scheduler.schedule(builder.build(), null)
    }
}
