/*
 * Requests a fresh copy of one workspace from the server, but only while the workspace still has a
 * local row. Otherwise it only notifies the watcher and schedules nothing.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

internal class RefreshWorkspaceTask(
        tag: String?,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val watcher: CometWatcher?,
        private val requestId: Int
) : Runnable {
    override fun run() {
        when {
            DbMapper.hasRows(manager.db.queryByColumn("workspaces", "_id", workspaceId, false)) -> {
                val builder = SyncTicket.builder("sync.workspaces_get_one", requestId)
                builder.checkId(workspaceId)
                builder.workspaceId = workspaceId
                // On this branch the watcher goes with the ticket and is not called directly.
                manager.scheduler.schedule(builder.build(), watcher)
            }
            else -> watcher?.onUpdate()
        }
    }
}
