package app.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class UserDetailConfigureCollector(
    private val viewModel: UserDetailViewModel,
) : FlowCollector<Unit> {
    /**
     * Each debounced event writes Unit to userData; the value itself carries nothing.
     */
    override suspend fun emit(value: Unit) {
        viewModel.userData.value = Unit
    }
}
