/*
 * Marks a post as saved in the local database with its stored version and then notifies channel
 * listeners. Last, it schedules a sync.posts_save ticket for the same workspace, channel and post.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markPostSaved
 */
class MarkPostSavedTask(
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
            // The saved value is fixed at true here, and MarkPostUnsavedTask performs the false
            // case.
            updatePostSaved(
                workspaceId,
                channelId,
                postId,
                true,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

        // The ticket is built only after the local write and the broadcast, so the UI shows the
        // change before any sync work runs.
        SyncTicket.newBuilder("sync.posts_save", priority)
            .apply {
                workspaceId(this@MarkPostSavedTask.workspaceId)
                channelId(this@MarkPostSavedTask.channelId)
                postId(this@MarkPostSavedTask.postId)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
