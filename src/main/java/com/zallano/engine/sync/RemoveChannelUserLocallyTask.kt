/*
 * Applies the removal of one user from a channel on this device only, sending nothing to the
 * server. A missing channel ends the task with no watcher call and no broadcast.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher
import com.zallano.model.ModelState
import com.zallano.util.ModelUtils

internal class RemoveChannelUserLocallyTask(
        tag: String?,
        private val manager: SyncManager,
        private val channelId: Long,
        private val userId: Long,
        private val workspaceId: Long,
        private val watcher: CometWatcher?
) : Runnable {
    override fun run() {
        with(DbMapper.readChannel(manager.db.queryChannelsByIds(channelId))) {
            if (this == null) return

            when {
                // When the current user leaves a channel that is not open, only its unreads are
                // cleared and the member list stays as stored. Otherwise the user is dropped and
                // the filter is recomputed for the current user.
                manager.sessionStorage.userId == userId && !isOpen -> manager.clearChannelUnreads(workspaceId, channelId, watcher)
                else -> {
                    ModelUtils.removeUserIds(this, userId)
                    with(ModelUtils) { setUserIdFilter(manager.sessionStorage.userId) }
                    manager.db.upsertChannel(this, ModelState.SYNCED)

                    // Only this branch calls the watcher itself; the other branch hands it to
                    // clearChannelUnreads.
                    watcher?.onUpdate()
                }
            }

            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId)
        }
    }
}
