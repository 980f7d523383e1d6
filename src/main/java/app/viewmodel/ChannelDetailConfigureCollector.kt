/*
 * Turns each Unit emitted upstream into a write of Unit to viewModel.loadMoreTrigger.value.
 */
package app.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelDetailConfigureCollector(private val viewModel: ChannelDetailViewModel) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.loadMoreTrigger.value = Unit
    }
}
