/*
 * Removes one user from a channel locally, broadcasts with that user's id and schedules
 * sync.channels_remove_user. It follows the same own-user-and-not-open rule as the local-only
 * variant, but has no watcher.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

internal class RemoveChannelUserTask(
        tag: String?,
        private val manager: SyncManager,
        private val channelId: Long,
        private val userId: Long,
        private val workspaceId: Long,
        private val requestId: Int
) : Runnable {
    override fun run() {
        val channel = DbMapper.readChannel(manager.db.queryChannelsByIds(channelId))
        // With no stored channel the task ends here, so no ticket is scheduled either.
        if (channel == null) return

        when {
            userId == manager.sessionStorage.userId && !channel.isOpen ->
                manager.clearChannelUnreads(workspaceId, channelId, null)
            else -> {
                ModelUtils.removeUserIds(channel, userId)
                with(ModelUtils) { channel.setUserIdFilter(manager.sessionStorage.userId) }
                manager.db.upsertChannel(channel, ModelState.SYNCED)
            }
        }

        // The broadcast and the ticket follow either branch, so the server is asked to remove the
        // user even when only unreads were cleared.
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, userId = userId)
        val builder = SyncTicket.builder("sync.channels_remove_user", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        builder.putLong("user_id", userId)
        manager.scheduler.schedule(builder.build(), null)
    }
}
