/*
 * Changes a post's title without loading the whole post. It reads only the stored version, then
 * writes the title, the converted version, the current time and the synced state in one locked
 * transaction. It then notifies channel listeners and queues a title-edit ticket with the
 * workspace, channel and post ids.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/** Runnable that updates the specified [Post] title. */
class UpdatePostTitleRunnable(
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val title: String,
    private val requestId: Int
) : Runnable {

    override fun run() {
        // Update title version.
        val adapter = syncManager.db
        val rawVersion = adapter.queryPostVersionsByIds(postId)
        // The raw version query is read as a long and converted, and the result replaces the
        // stored version inside the transaction below.
        val updatedVersion = VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(rawVersion))

        // Update local database.
        val database = adapter.database
        try {
            database.transactions.lock()
            database.transactions.begin()
            val values = ContentValues()
            values.put("title", title)
            // The where clause has the numeric post id put straight into it, so only the row with
            // that _id changes, while the title itself is passed through ContentValues.
            database.writable.update("posts", values, "_id=$postId")
            adapter.updatePostVersion(postId, updatedVersion)
            // The last-updated time comes from the device clock in milliseconds.
            adapter.updatePostLastUpdated(postId, System.currentTimeMillis())
            adapter.updatePostState(workspaceId, channelId, postId, ModelState.SYNCED)
        } finally {
            database.transactions.end()
            database.transactions.unlock()
        }

        // Notify channel being updated.
        syncManager.broadcaster.notifyChannelUpdated(
            workspaceId,
            channelId,
            postId
        )

        // Schedule post title update sync.
        val builder = SyncTicket.newBuilder("sync.post_edit_title", requestId)
        builder.checkId(workspaceId)
        builder.workspaceId = workspaceId
        builder.checkId(channelId)
        builder.channelId = channelId
        builder.checkId(postId)
        builder.postId = postId
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
