/*
 * Marks every post in one channel as read locally and schedules the server sync. Inside a locked
 * transaction it deletes the channel's post_unreads rows and writes back the workspace's first
 * data version, read beforehand. After unlocking it broadcasts a channel update flagged as an
 * unread change. It then schedules a "sync.posts_mark_all_read" ticket holding both the workspace
 * and channel ids.
 */
package com.zallano.engine.sync

import com.zallano.util.VersionUtils
import com.zallano.db.DbMapper

internal class MarkAllReadInChannelTask(
        tag: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val channelId: Long,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val adapter = manager.db
        val currentVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionOne(workspaceId)))
        val database = adapter.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            // mark all items as read in channel
            database.writable.delete("post_unreads", "channel_id=$channelId")

            // update version
            adapter.upsertDataVersionOne(workspaceId, currentVersion)
        } finally {
            // Runs even when the delete or upsert throws, so the connection lock is released.
            database.connection.endTransaction()
            database.connection.unlock()
        }
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, unreadUpdated = true)

        val builder = SyncTicket.builder("sync.posts_mark_all_read", ticketNumber)
        // Each id goes through checkId before it is set on the builder: the workspace first, then
        // the channel.
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
