/*
 * Presents an intent flow as a cold Flow whose collection subscribes upstream and routes each
 * intent through a ChannelDetailViewModelConfigureFilterCollector built from the downstream
 * collector and both ids.
 */
package com.zallano.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters [flow] for the given workspace and channel. */
class ChannelDetailViewModelConfigureFilter(
    val flow: Flow<Intent>,
    val workspaceId: Long,
    val channelId: Long,
) : Flow<Intent> {
    override suspend fun collect(
        collector: FlowCollector<Intent>
    ) = flow.collect(
        ChannelDetailViewModelConfigureFilterCollector(collector, workspaceId, channelId)
    )
}
