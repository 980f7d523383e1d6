/*
 * Refetches one channel whenever a matching intent arrives. Intents come from receiverFlow for the
 * listed actions, then pass through ChannelDetailViewModelContentChangedFlow, which keeps only
 * those for this workspace and channel. Debounce then merges bursts. Collect suspends until the
 * flow ends, so this function does not return while its coroutine stays active.
 */
package com.zallano.viewmodel

import android.app.Application

import com.zallano.util.receiverFlow

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce

internal suspend fun configureChannelDetail(
    viewModel: ChannelDetailViewModel,
    workspaceId: Long,
    channelId: Long
) {
    val actionsOfInterest = arrayOf(
        "channel_updated",
        "/v3.9/channels/getone",
        "/v3.9/channels/update",
        "/v3.9/channels/remove",
        "/v3.9/channels/archive",
        "/v3.9/channels/unarchive",
        "/v3.9/channels/add_user",
        "/v3.9/channels/remove_user",
        "/v3.9/threads/get"
    )

    ChannelDetailViewModelContentChangedFlow(
        viewModel.getApplication<Application>()
            .receiverFlow(actionsOfInterest),
        workspaceId = workspaceId,
        channelId = channelId,
    )
        .debounce(50L)
        .collect {
            viewModel.maxSyncId = null

            viewModel.fetchChannel()
        }
}
