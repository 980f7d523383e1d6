/*
 * Collector that stores the intent's channel id extra in maxSyncId, then calls l on
 * refreshTrigger; a missing or -1 extra throws instead.
 */
package com.zallano.viewmodel

import android.content.Intent

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelDetailViewModelConfigure3Collect(
    private val viewModel: ChannelDetailViewModel
) : FlowCollector<Intent?> {
    override suspend fun emit(value: Intent?) {
        viewModel.maxSyncId = value.requireLongArgument("extras.channel_id")
        viewModel.refreshTrigger.l(Unit)
    }
}
