/*
 * Applies a channel removal on this device only: it clears the channel's unreads, passes the
 * watcher along, broadcasts the change and sends no server ticket.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

internal class RemoveChannelLocallyTask(
        tag: String?,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val channelId: Long,
        private val watcher: CometWatcher?
) : Runnable {
    override fun run() {
        manager.clearChannelUnreads(workspaceId, channelId, watcher)
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId)
    }
}
