package app.sync

import android.content.ContentValues
import com.zallano.util.DatabaseUtils
import app.comet.ResultCallback
import app.engine.EventBroadcaster
import app.model.SendStatus
import com.zallano.db.DbMapper

// The three runnables of the real-time (comet) events that app/comet/CometManager queues on SyncService's executor
// and that only the com.zallano engine held (com/zallano/engine/sync/MarkAllReadInboxPostArchiveLocallyTask,
// SyncManagerRemoveGroupLocallyExecute, SyncManagerRemoveGroupUserLocallyExecute): the same steps on SyncService.
// The other comet runnables stand in app/sync under other names (see CometManager's imports).

/** threads_all_archived for the read threads only: archives the workspace's inbox threads that have no unread row. */
class MarkAllReadInboxPostArchiveLocallyTask(
    name: String,
    private val service: SyncService,
    private val workspaceId: Long,
    private val callback: ResultCallback?
) : Runnable {
    override fun run() {
        val database = service.database.database
        try {
            database.connection.lock()
            database.connection.beginTransaction()
            val values = ContentValues()
            DatabaseUtils.putValue(values, "archived", true)
            // The subquery is NULL when no unread row matches the post, so only read posts are archived.
            database.writable.update("posts", values,
                "posts.workspace_id=? AND (SELECT post_unreads.post_id FROM post_unreads WHERE post_unreads.post_id=posts._id) IS NULL",
                arrayOf(workspaceId.toString()))
        } finally {
            database.connection.endTransaction()
            database.connection.unlock()
        }
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, 0L, false, 6)
        // The new inbox count is the number of unread inbox threads left after archiving.
        val count = DbMapper.readIdArray(service.database.queryInboxPostUnreads(workspaceId)).size.toLong()
        SyncService.refreshWorkspace(service, count)
        val version = DbMapper.readLong(service.database.queryDataVersionThree(workspaceId))
        service.database.upsertDataVersionThree(workspaceId, count, version)
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, 0L, true, 2)
        callback?.process()
    }
}

/** group_deleted: removes the group locally. */
class RemoveGroupLocallyTask(
    name: String,
    private val service: SyncService,
    private val groupId: Long,
    private val callback: ResultCallback?,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        service.database.removeGroup(groupId)
        callback?.process()
        service.analytics.sendWorkspaceChanged(workspaceId)
    }
}

/** group_user_removed: takes the user out of the group locally. */
class RemoveGroupUserLocallyTask(
    name: String,
    private val service: SyncService,
    private val workspaceId: Long,
    private val groupId: Long,
    private val userId: Long,
    private val callback: ResultCallback?
) : Runnable {
    override fun run() {
        service.database.removeGroupUser(workspaceId, groupId, userId, SendStatus.SYNCED)
        callback?.process()
        service.analytics.sendWorkspaceChanged(workspaceId)
    }
}
