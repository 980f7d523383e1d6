/*
 * Clears a post's saved flag in the local database, keeping its stored version. It then notifies
 * channel listeners and schedules a sync.posts_unsave ticket.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markPostUnsaved
 */
class MarkPostUnsavedTask(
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
            // This call is identical to the one in MarkPostSavedTask except that false is passed
            // as the saved value.
            updatePostSaved(
                workspaceId,
                channelId,
                postId,
                false,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

        // The ticket carries only ids, because the key alone encodes the unsave direction.
        SyncTicket.newBuilder("sync.posts_unsave", priority)
            .apply {
                workspaceId(this@MarkPostUnsavedTask.workspaceId)
                channelId(this@MarkPostUnsavedTask.channelId)
                postId(this@MarkPostUnsavedTask.postId)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
