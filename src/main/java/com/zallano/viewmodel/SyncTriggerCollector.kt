/*
 * Forwards each debounced change signal by writing Unit into the view model's syncTrigger.
 */
package com.zallano.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SyncTriggerCollector(private val viewModel: ChannelDetailViewModel) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        viewModel.syncTrigger.value = Unit
    }
}
