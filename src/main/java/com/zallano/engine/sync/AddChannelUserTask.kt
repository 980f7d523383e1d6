/*
 * Adds one user to a channel locally, broadcasts the change, then queues a server ticket. A
 * channel object passed in is saved first; otherwise the channel is loaded from the database by
 * id.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

class AddChannelUserTask(tag: String, val channel: Channel?, val manager: SyncManager, val channelId: Long, val userId: Long, val workspaceId: Long, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        var channel = channel
        if (channel != null) {
            manager.db.upsertChannel(channel, ModelState.SYNCED)
        } else {
            channel = DbMapper.readChannel(manager.db.queryChannelsByIds(channelId))
        }
        // If the channel is neither passed in nor found, nothing is updated and no ticket is
        // scheduled.
        if (channel != null) {
            val currentUserId = manager.sessionStorage.userId
            ModelUtils.appendUserIds(channel, userId)
            with(ModelUtils) { channel.setUserIdFilter(currentUserId) }
            manager.db.upsertChannel(channel, ModelState.SYNCED)
            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, userId = userId)
            val builder = SyncTicket.newBuilder("sync.channels_add_user", requestId)
            builder.checkId(workspaceId)
            builder.workspaceId = workspaceId
            builder.checkId(channelId)
            builder.channelId = channelId
            builder.putLong("user_id", userId)
            // Tells the server request whether the session user added themselves.
            builder.putBoolean("is_current_user", currentUserId == userId)
            val ticket = builder.build()
            manager.scheduler.schedule(ticket, null)
        }
    }
}
