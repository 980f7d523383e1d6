/*
 * Mutes a single post locally until an end time derived from a preset index, keeping the post's
 * stored version. It notifies channel listeners and then schedules a sync.posts_mute ticket that
 * carries the preset's duration in minutes.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.ModelState
import com.zallano.model.Mute
import com.zallano.util.MuteUtils
import com.zallano.util.VersionUtils

/**
 * @see SyncManager.mutePost
 */
class MutePostTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val mutePresetIndex: Int,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // Named arguments keep mutedUntil, version and state apart at the call site.
            updatePostMutedUntil(
                workspaceId,
                channelId,
                postId,
                mutedUntil = MuteUtils.getMuteEndTime(mutePresetIndex),
                version = VersionUtils.denormalizeVersion(DbMapper.readLongOrZero(queryPostVersionsByIds(postId))),
                state = ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyChannelUpdated(workspaceId, channelId, postId)

        SyncTicket.newBuilder("sync.posts_mute", priority)
            .apply {
                workspaceId(this@MutePostTask.workspaceId)
                channelId(this@MutePostTask.channelId)
                postId(this@MutePostTask.postId)
                // The ticket sends the preset's minute duration rather than the locally computed
                // end time. The index must therefore be valid in Mute.muteDurationsMinutes as
                // well.
                putInt("mute", Mute.muteDurationsMinutes[mutePresetIndex])
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
