/*
 * Flow that turns each Intent from the source flow into a Unit signal; on every collect it hands
 * the workspace and channel check to ChannelDetailViewModelContentChangedFlowCollector.
 */
package com.zallano.viewmodel

import android.content.Intent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelDetailViewModelContentChangedFlow(
    private val flow: Flow<Intent>,
    private val workspaceId: Long,
    private val channelId: Long,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        flow.collect(
            ChannelDetailViewModelContentChangedFlowCollector(
                collector,
                workspaceId,
                channelId
            )
        )
    }
}
