/*
 * Adds several users to a stored channel in one pass: the channel is loaded by id, the ids are
 * appended, the user filter is applied for the session user, and the channel is saved as SYNCED
 * and broadcast before a ticket with the id array is queued.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

class AddChannelUsersTask(tag: String, val manager: SyncManager, val channelId: Long, val userIds: LongArray, val workspaceId: Long, val requestId: Int) : Runnable {
    override fun run() {
        // Apply optimistic updates.
        val channel = DbMapper.readChannel(manager.db.queryChannelsByIds(channelId))
        // A channel missing from the database ends the task silently, with no ticket scheduled.
        if (channel != null) {
            ModelUtils.appendUserIds(channel, *userIds)
            with(ModelUtils) { channel.setUserIdFilter(manager.sessionStorage.userId) }
            manager.db.upsertChannel(channel, ModelState.SYNCED)
            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId)
            val builder = SyncTicket.newBuilder("sync.channels_add_users", requestId)
            builder.checkId(workspaceId)
            builder.workspaceId = workspaceId
            builder.checkId(channelId)
            builder.channelId = channelId
            builder.putLongArray("user_ids", userIds)
            val ticket = builder.build()
            manager.scheduler.schedule(ticket, null)
        }
    }
}
