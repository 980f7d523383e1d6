/*
 * Flow collector that sets the view model's selectionTrigger to Unit for every value it receives.
 */
package com.zallano.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class SelectionTriggerCollector(
    private val viewModel: UserDetailViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.selectionTrigger.value = Unit
    }
}
