/*
 * Archives a workspace's inbox posts and marks the inbox read locally, with no server sync
 * scheduled. It marks the inbox read against the stored first data version, archives the posts,
 * and writes the third data version with a count of 0. It then triggers the optional watcher,
 * broadcasts an inbox update and passes 0 to notifyListenerIfZero.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

internal class MarkAllInboxPostArchiveLocallyTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val watcher: CometWatcher?
) : Runnable {

    override fun run() {
        val adapter = manager.db
        val currentVersion = DbMapper.readLong(adapter.queryDataVersionOne(workspaceId))
        adapter.markAllReadInInbox(workspaceId, currentVersion)
        manager.db.markAllInboxPostsArchived(workspaceId)

        // update inbox data version
        val summaryAdapter = manager.db
        val currentSummaryVersion = DbMapper.readLong(summaryAdapter.queryDataVersionThree(workspaceId))
        summaryAdapter.upsertDataVersionThree(workspaceId, 0L, currentSummaryVersion)

        watcher?.onUpdate()
        manager.broadcaster.notifyInboxUpdated(workspaceId)
        manager.notifyListenerIfZero(0L)
    }
}
