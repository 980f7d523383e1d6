/*
 * Batch form of channel member removal: it edits the local channel, broadcasts the change and
 * schedules sync.channels_remove_users with every id it was given.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

internal class RemoveChannelUsersTask(
        tag: String?,
        private val manager: SyncManager,
        private val channelId: Long,
        private val userIds: LongArray,
        private val workspaceId: Long,
        private val requestId: Int
) : Runnable {
    override fun run() {
        with(DbMapper.readChannel(manager.db.queryChannelsByIds(channelId))) {
            // Without a stored channel nothing is broadcast or scheduled.
            if (this == null) return

            when {
                // If the current user is anywhere in userIds and the channel is not open, no ids
                // are removed locally. For example, with userIds [7, 9] and session user 9,
                // unreads are cleared, 7 stays in the stored list, and the ticket still carries
                // both ids.
                userIds.contains(manager.sessionStorage.userId) && !isOpen -> manager.clearChannelUnreads(workspaceId, channelId, null)
                else -> {
                    ModelUtils.removeUserIds(this, *userIds)
                    with(ModelUtils) { setUserIdFilter(manager.sessionStorage.userId) }
                    manager.db.upsertChannel(this, ModelState.SYNCED)
                }
            }

            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId)
            val builder = SyncTicket.builder("sync.channels_remove_users", requestId)
            builder.checkId(workspaceId)
            builder.workspaceId = workspaceId
            builder.checkId(channelId)
            builder.channelId = channelId
            builder.putLongArray("user_ids", userIds)
            manager.scheduler.schedule(builder.build(), null)
        }
    }
}
