/*
 * Marks a post as unread from a given object index onward in the local database. It notifies
 * channel listeners with unreadUpdated set, then schedules a sync.posts_mark_unread ticket that
 * carries the same index.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markPostUnread
 */
class MarkPostUnreadTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val unreadObjectIndex: Long,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // Unlike the other post tasks, this one takes its version from the workspace's
            // version-one entry rather than from the post's own version.
            markPostAsUnread(
                workspaceId,
                channelId,
                postId,
                unreadObjectIndex,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryDataVersionOne(workspaceId))),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, unreadUpdated = true)

        SyncTicket.newBuilder("sync.posts_mark_unread", priority)
            .apply {
                workspaceId(this@MarkPostUnreadTask.workspaceId)
                channelId(this@MarkPostUnreadTask.channelId)
                postId(this@MarkPostUnreadTask.postId)
                // The same unreadObjectIndex that was written locally goes into the ticket, so the
                // synced position matches the local one.
                putLong("object_index", unreadObjectIndex)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
