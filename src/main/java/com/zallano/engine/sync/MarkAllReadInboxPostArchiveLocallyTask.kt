/*
 * Archives the already-read posts of a workspace locally and refreshes the inbox counter, with no
 * server sync scheduled. In a locked transaction it sets archived on the workspace's posts that
 * have no post_unreads row. After unlocking, it counts the remaining inbox unreads, reports that
 * count to notifyListenerIfZero and stores it with the third data version. It then broadcasts the
 * counter change and triggers the optional watcher.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher
import com.zallano.util.DatabaseUtils

internal class MarkAllReadInboxPostArchiveLocallyTask(
        name: String,
        private val manager: SyncManager,
        private val workspaceId: Long,
        private val watcher: CometWatcher?
) : Runnable {

    override fun run() {
        val database = manager.db.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            // archive all read posts of the workspace
            val values = ContentValues()
            DatabaseUtils.putValue(values, "archived", true)
            // The correlated subquery yields NULL when a post has no post_unreads row, so only
            // those posts are updated; a post that still has an unread row stays unarchived.
            database.writable.update("posts", values,
                    "\n            posts.workspace_id=$workspaceId \n            AND (\n                SELECT post_unreads.post_id\n                FROM post_unreads\n                WHERE post_unreads.post_id=posts._id\n            ) IS NULL\n            ")
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }

        manager.broadcaster.notifyInboxUpdated(workspaceId)

        val adapter = manager.db
        // The summary is the number of inbox unread ids returned for the workspace, e.g. 3 ids
        // gives 3L.
        val summary = DbMapper.readIdArray(adapter.queryInboxPostUnreads(workspaceId)).size.toLong()
        manager.notifyListenerIfZero(summary)

        // update inbox data version
        val currentSummaryVersion = DbMapper.readLong(manager.db.queryDataVersionThree(workspaceId))
        adapter.upsertDataVersionThree(workspaceId, summary, currentSummaryVersion)
        manager.broadcaster.notifyInboxUpdated(workspaceId, counterUpdated = true)
        watcher?.onUpdate()
    }
}
