package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markPostRead
 */
class MarkPostReadTask(
    tag: String,
    private val markAsRead: Boolean,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val unreadObjectIndex: Long,
    private val priority: Int
) : Runnable {

    override fun run() {
        // Both paths stamp workspace version one and leave the post SYNCED; only the unread branch
        // writes unreadObjectIndex.
        if (this.markAsRead) {
            //region Update DB.
            manager.db.apply {
                markPostAsRead(
                    workspaceId,
                    channelId,
                    postId,
                    VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryDataVersionOne(workspaceId))),
                    ModelState.SYNCED
                )
            }
            //endregion

            manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId, unreadUpdated = true)
        } else {
            //region Update DB.
            manager.db.apply {
                // The version is read before the lock is taken, so this query runs outside the
                // transaction.
                val version =
                    VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryDataVersionOne(workspaceId)))
                try {
                    // Lock comes before beginTransaction and is released after endTransaction in
                    // finally, so the session is freed even if an update throws.
                    db.session.lock()
                    db.session.beginTransaction()
                    val values = ContentValues()
                    values.put("unread_obj_index", unreadObjectIndex)
                    db.writable.update("post_unreads", values, "post_id=$postId")
                    upsertDataVersionOne(workspaceId, version)
                    upsertPostModelState(workspaceId, channelId, postId, ModelState.SYNCED)
                } finally {
                    db.session.endTransaction()
                    db.session.unlock()
                }
            }
            //endregion
        }

        SyncTicket.newBuilder("sync.posts_mark_read", priority)
            .apply {
                workspaceId(this@MarkPostReadTask.workspaceId)
                channelId(this@MarkPostReadTask.channelId)
                postId(this@MarkPostReadTask.postId)
                // Both branches send the index as "object_index" under the same
                // "sync.posts_mark_read" id.
                putLong("object_index", unreadObjectIndex)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
