/*
 * Turns broadcast messages into repository events about a fixed set of channels in one workspace
 * and forwards them downstream, emitting at most one event per message and throwing on unknown
 * actions.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import com.zallano.util.channelId
import com.zallano.util.postId
import com.zallano.util.tempId
import com.zallano.util.workspaceId
import kotlinx.coroutines.flow.FlowCollector

@Suppress("EXPERIMENTAL_API_USAGE")
internal class ChannelEventCollector(
    private val collector: FlowCollector<RepositoryEvent>,
    private val workspaceId: Long,
    private val channelIds: Set<Long>
) : FlowCollector<BroadcastMessage> {

    /**
     * Messages from other workspaces bypass the when block, so their actions are never checked and
     * never throw.
     */
    override suspend fun emit(value: BroadcastMessage) {
        var event: RepositoryEvent? = null
        // Messages from other workspaces are ignored.
        if (value.workspaceId == workspaceId) {
            when (value.action) {
                "/v3.9/channels/add" -> if (channelIds.contains(value.tempId)) {
                    // Only a tracked temporary id is mapped, e.g. temp 7 created as 42 emits
                    // IdChanged(7, 42).
                    event = RepositoryEvent.IdChanged(value.tempId, value.channelId)
                }
                "/v3.9/channels/get" -> event = RepositoryEvent.Reload
                // Only updates that are not tied to a post concern the channel itself.
                "channel_updated" -> if (value.postId == -1L) event = value.updatedEvent()
                "/v3.9/channels/add_user",
                "/v3.9/channels/remove_user",
                "/v3.9/channels/add_users",
                "/v3.9/channels/remove_users",
                "/v3.9/channels/unarchive",
                "/v3.9/channels/archive",
                "/v3.9/channels/remove",
                "/v3.9/channels/update",
                "/v3.9/channels/getone",
                "model_state_changed" -> event = value.updatedEvent()
                else -> throw IllegalArgumentException("Unexpected message: $value.")
            }
        }
        // Null covers a foreign workspace, untracked channel or post-bound update; none reaches
        // downstream.
        if (event != null) {
            collector.emit(event)
        }
    }

    /**
     * Returns Updated only for tracked channel ids; null makes emit send nothing.
     */
    private fun BroadcastMessage.updatedEvent(): RepositoryEvent.Updated? {
        return if (channelIds.contains(channelId)) RepositoryEvent.Updated(channelId) else null
    }
}
