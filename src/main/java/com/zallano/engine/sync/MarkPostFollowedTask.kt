/*
 * Follows or unfollows a post for the signed-in user, depending on the follow flag. It writes the
 * change to the local database first, then notifies channel listeners, and last schedules a sync
 * ticket whose key matches the chosen direction.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.markPostFollowed
 */
class MarkPostFollowedTask(
    tag: String,
    private val follow: Boolean,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val priority: Int
) : Runnable {

    override fun run() {
        // Declared without a value and assigned exactly once in each branch, so Kotlin allows it
        // as a val.
        val ID: String
        if (follow) {
            // The user comes from sessionStorage, and the post's stored version is kept through
            // denormalizeVersion.
            manager.db.followPost(
                workspaceId,
                channelId,
                postId,
                manager.sessionStorage.userId,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(manager.db.queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
            ID = "sync.posts_follow"
        } else {
            // This mirrors the follow branch with the same arguments, so only the database call
            // and the ticket key differ.
            manager.db.unfollowPost(
                workspaceId,
                channelId,
                postId,
                manager.sessionStorage.userId,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(manager.db.queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
            ID = "sync.posts_unfollow"
        }
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

        // The key chosen above decides which sync action the scheduler receives, while the ids are
        // the same for both directions.
        SyncTicket.newBuilder(ID, priority)
            .apply {
                workspaceId(this@MarkPostFollowedTask.workspaceId)
                channelId(this@MarkPostFollowedTask.channelId)
                postId(this@MarkPostFollowedTask.postId)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
