package com.zallano.viewmodel

import com.zallano.util.getBroadcastFlow

/** Collects the filtered channel-add broadcasts into the model's collector. */
suspend fun ChannelDetailViewModel.configure3(workspaceId: Long, channelId: Long) {
    // Suspends the caller while collecting and returns only when the filtered flow completes.
    ChannelDetailViewModelConfigureFilter(getBroadcastFlow("/v3.9/channels/add"), workspaceId, channelId)
        .collect(ChannelDetailViewModelConfigureCollector(model = this))
}
