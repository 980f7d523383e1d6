/*
 * Mutes a conversation locally until an end time derived from a preset index. It then notifies
 * conversation listeners and schedules a sync.conversations_mute ticket carrying the preset's
 * duration in minutes.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState
import com.zallano.model.Mute
import com.zallano.util.MuteUtils

/**
 * @see SyncManager.muteConversation
 */
class MuteConversationTask(
    tag: String,
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val conversationId: Long,
    private val mutePresetIndex: Int,
    private val priority: Int
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            // MuteUtils.getMuteEndTime turns the preset index into the stored mute end time.
            updateConversationMute(
                workspaceId,
                conversationId,
                MuteUtils.getMuteEndTime(mutePresetIndex),
                ModelState.SYNCED
            )
        }
        //endregion

        manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)

        SyncTicket.newBuilder("sync.conversations_mute", priority)
            .apply {
                workspaceId(this@MuteConversationTask.workspaceId)
                conversationId(this@MuteConversationTask.conversationId)
                // The same index selects minutes from Mute.muteDurationsMinutes, so it must be in
                // range there. That lookup runs after the database write and the broadcast.
                putInt("mute", Mute.muteDurationsMinutes[mutePresetIndex])
            }
            .build()
            .let { manager.scheduler.schedule(it, null) }
    }

}
