/*
 * Archives one inbox post locally, adjusts the inbox counter, and schedules a "sync.inbox_archive"
 * ticket with the workspace, channel and post ids. The post is marked read using the workspace's
 * first data version, then archived using its own post version, both with state SYNCED. The stored
 * inbox summary is then reduced by one, reported to notifyListenerIfZero, and written back with
 * the third data version before a counter update is broadcast.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

internal class MarkInboxPostArchiveTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val channelId: Long,
        private val postId: Long,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val adapter = manager.db
        adapter.markPostAsRead(workspaceId, channelId, postId,
                VersionUtils.denormalizeVersion(DbMapper.readLong(adapter.queryDataVersionOne(workspaceId))), ModelState.SYNCED)
        val postAdapter = manager.db
        postAdapter.updatePostArchived(workspaceId, channelId, postId, true,
                VersionUtils.denormalizeVersion(DbMapper.readLong(postAdapter.queryPostVersionsByIds(postId))), ModelState.SYNCED)

        // This broadcast names the post; the later one only flags the counter change.
        manager.broadcaster.notifyInboxUpdated(workspaceId, postId)

        val summaryAdapter = manager.db
        // The new count is the stored value minus one, e.g. a stored 5 gives 4, which both
        // notifyListenerIfZero and the upsert below receive.
        val currentSummary = DbMapper.readLong(summaryAdapter.queryDataVersionThreeData(workspaceId)) - 1L
        manager.notifyListenerIfZero(currentSummary)

        val currentSummaryVersion = VersionUtils.denormalizeVersion(DbMapper.readLong(manager.db.queryDataVersionThree(workspaceId)))
        summaryAdapter.upsertDataVersionThree(workspaceId, currentSummary, currentSummaryVersion)
        manager.broadcaster.notifyInboxUpdated(workspaceId, counterUpdated = true)

        val builder = SyncTicket.builder("sync.inbox_archive", ticketNumber)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        builder.checkId(postId)
        builder.postId = postId
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
