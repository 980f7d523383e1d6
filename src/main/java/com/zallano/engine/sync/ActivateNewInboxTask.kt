/*
 * Archives every unarchived inbox post in a workspace that has no unread entry, refreshes the
 * stored unread count and max post version, then queues a sync ticket listing those posts. The
 * query yields a map of post id to stored version, and each version is denormalized before the
 * archive write. Broadcasts fire after the archive write and again after the counters are stored,
 * so listeners see both stages.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.util.VersionUtils

class ActivateNewInboxTask(tag: String, val manager: SyncManager, val workspaceId: Long, val requestId: Int) : Runnable {
    override fun run() {
        // Inbox posts of the workspace that have no unread entry.
        val cursorMap = DbMapper.readVersionMap(
            manager.db.db.query(
                "\n        posts\n        LEFT JOIN post_unreads ON posts._id=post_unreads.post_id \n        ",
                arrayOf("posts._id", "posts.version"),
                "\n        posts.workspace_id=$workspaceId\n        AND posts.archived=0\n        AND posts.in_inbox=1\n        AND post_unreads.post_id IS NULL\n        ",
                null,
                "posts._id"
            )
        )
        val updateArchivedItems = cursorMap.mapValues { (_, version) -> VersionUtils.denormalizeVersion(version) }

        // With nothing to archive, no writes or broadcasts happen, but the ticket is still
        // scheduled with an empty post_ids array.
        if (!updateArchivedItems.isEmpty()) {
            manager.db.markInboxPostsArchived(workspaceId, updateArchivedItems, true)

            manager.broadcaster.notifyInboxUpdated(workspaceId)

            val unreadIds = DbMapper.readIdArray(manager.db.queryInboxPostUnreads(workspaceId))
            // The unread count is read after archiving, so it reflects the new state; the same
            // number feeds both the zero check and the stored counter.
            val oldUnreadsCount = unreadIds.size.toLong()

            manager.notifyListenerIfZero(oldUnreadsCount)
            manager.db.upsertDataVersionThree(
                workspaceId,
                oldUnreadsCount,
                VersionUtils.denormalizeVersion(DbMapper.readLong(manager.db.queryMaxPostVersion(workspaceId)))
            )

            manager.broadcaster.notifyInboxUpdated(
                workspaceId,
                0,
                true
            )
        }

        val builder = SyncTicket.newBuilder("sync.inbox_activate", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.putLongArray("post_ids", updateArchivedItems.keys.toLongArray())
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
