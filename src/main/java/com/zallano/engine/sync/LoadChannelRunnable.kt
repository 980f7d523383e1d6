/*
 * Queues a get-one-channel ticket watched by the optional comet watcher, then asks the manager to
 * load that channel's posts with the separate preview watcher.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadChannelRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val cometWatcher: CometWatcher?,
    private val workspaceId: Long,
    private val channelId: Long,
    private val previewWatcher: CometWatcher?
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.channels_get_one", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.validateId(channelId)
        builder.channelId = channelId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, cometWatcher)
        // Posts are requested as soon as enqueue returns, and the 3 is passed to loadPosts
        // unchanged.
        manager.loadPosts(workspaceId, channelId, previewWatcher, 3)
    }
}
