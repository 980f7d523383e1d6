/*
 * Clears the archived flag on an inbox post in the local database and notifies listeners of the
 * change. It then writes an incremented workspace counter, sends a second counter notification,
 * and hands the server-side sync.inbox_unarchive ticket to the manager's scheduler.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markInboxPostUnarchive
 */
class MarkInboxPostUnarchiveTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // The post version is read from the stored post versions for postId and passed through
            // denormalizeVersion, so the row keeps its stored version while the flag changes to
            // false.
            updatePostArchived(
                workspaceId,
                channelId,
                postId,
                false,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
            manager.broadcaster.notifyInboxUpdated(workspaceId, postId)
            // The counter is rewritten as its stored value plus one, so a stored 4 becomes 5. The
            // version argument comes from the workspace's version-three entry.
            upsertDataVersionThree(
                workspaceId,
                DbMapper.readLongOrZero(queryDataVersionThreeData(workspaceId)) + 1,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryDataVersionThree(workspaceId)))
            )
            // Sent after the counter upsert, so listeners reacting to counterUpdated read the new
            // value instead of the old one.
            manager.broadcaster.notifyInboxUpdated(workspaceId, counterUpdated = true)
        }
        //endregion

        SyncTicket.newBuilder("sync.inbox_unarchive", priority)
            .apply {
                workspaceId(this@MarkInboxPostUnarchiveTask.workspaceId)
                channelId(this@MarkInboxPostUnarchiveTask.channelId)
                postId(this@MarkInboxPostUnarchiveTask.postId)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
