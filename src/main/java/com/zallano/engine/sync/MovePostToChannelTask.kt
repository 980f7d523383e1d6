/*
 * Moves a post from a source channel to a destination channel in the local database and keeps the
 * post's stored version. It notifies listeners of both channels, then schedules a
 * sync.posts_move_to_channel ticket.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.movePostToChannel
 */
class MovePostToChannelTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val postId: Long,
    private val channelIdDestination: Long,
    private val channelIdSource: Long,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // The destination is passed before the source, which is the reverse of the order in
            // the constructor.
            movePostToChannel(
                workspaceId,
                postId,
                channelIdDestination,
                channelIdSource,
                true,
                VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelIdDestination, postId)
        // Both channels are notified because the post leaves one list and appears in the other.
        manager.broadcaster.notifyChannelUpdated(workspaceId, channelIdSource, postId)

        SyncTicket.newBuilder("sync.posts_move_to_channel", priority)
            .apply {
                workspaceId(this@MovePostToChannelTask.workspaceId)
                // The ticket's channelId is the source channel, and the destination travels as the
                // channel_id_destination extra.
                channelId(channelIdSource)
                postId(this@MovePostToChannelTask.postId)
                putLong("channel_id_destination", channelIdDestination)
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
