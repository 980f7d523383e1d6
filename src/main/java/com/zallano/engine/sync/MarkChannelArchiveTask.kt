/*
 * Sets a channel's archived flag locally with state SYNCED, broadcasts the change, and schedules
 * the matching server sync. When archiving, it also clears the channel as the workspace's default
 * through appState.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

internal class MarkChannelArchiveTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val channelId: Long,
        private val archived: Boolean,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        manager.db.updateChannelArchived(workspaceId, channelId, archived, ModelState.SYNCED)
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, archived = archived)
        if (archived) {
            manager.appState.clearDefaultChannel(workspaceId, channelId)
        }

        // The ticket type follows the flag: true gives "sync.channels_archive", false gives
        // "sync.channels_unarchive".
        val type = if (archived) "sync.channels_archive" else "sync.channels_unarchive"
        val builder = SyncTicket.Builder(type, ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
