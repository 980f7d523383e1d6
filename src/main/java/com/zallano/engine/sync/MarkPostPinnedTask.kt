/*
 * Sets or clears a post's pinned flag locally, together with the given archivedAt date. It then
 * notifies channel listeners and schedules a pin or unpin sync ticket that carries the workspace,
 * channel and post ids.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils
import java.util.Date

/**
 * @see SyncManager.markPostPinned
 */
class MarkPostPinnedTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val pinned: Boolean,
    private val archivedAt: Date?,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // archivedAt is nullable and is passed through unchanged, whatever the pinned value.
            updatePostPinned(
                workspaceId,
                channelId,
                postId,
                pinned,
                archivedAt,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

        // For example, pinned=false gives the key sync.posts_unpin. The database row and the
        // ticket therefore always agree on direction.
        val ID = if (pinned) "sync.posts_pin" else "sync.posts_unpin"

        SyncTicket.newBuilder(ID, priority)
            .apply {
                workspaceId(this@MarkPostPinnedTask.workspaceId)
                channelId(this@MarkPostPinnedTask.channelId)
                postId(this@MarkPostPinnedTask.postId)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
