/*
 * Archives all inbox posts of a workspace locally and then queues the server request. It follows
 * the same steps as the local-only archive task, but passes both stored versions through
 * VersionUtils.denormalizeVersion before reusing them. It has no watcher. It finishes by
 * scheduling a "sync.inbox_archive_all" ticket keyed by the workspace id and ticketNumber.
 */
package com.zallano.engine.sync

import com.zallano.util.VersionUtils
import com.zallano.db.DbMapper

internal class MarkAllInboxPostArchiveTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val ticketNumber: Int,
) : Runnable {

    override fun run() {
        val adapter = manager.db
        val currentVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionOne(workspaceId)))
        adapter.markAllReadInInbox(workspaceId, currentVersion)
        manager.db.markAllInboxPostsArchived(workspaceId)

        // update inbox data version
        val summaryAdapter = manager.db
        val currentSummaryVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(summaryAdapter.queryDataVersionThree(workspaceId)))
        summaryAdapter.upsertDataVersionThree(workspaceId, 0L, currentSummaryVersion)

        manager.broadcaster.notifyInboxUpdated(workspaceId)
        // The listener gets 0L, the same count just stored with the third data version.
        manager.notifyListenerIfZero(0L)

        val builder = SyncTicket.builder("sync.inbox_archive_all", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
