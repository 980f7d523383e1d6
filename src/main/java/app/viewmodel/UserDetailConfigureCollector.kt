package app.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.FlowCollector

internal class UserDetailConfigureCollector(
    private val viewModel: UserDetailViewModel,
    private val target: MutableLiveData<Unit> = viewModel.userData,
) : FlowCollector<Unit> {
    /**
     * Each debounced event writes Unit to target (userData unless given); the value itself carries nothing.
     */
    override suspend fun emit(value: Unit) {
        target.value = Unit
    }
}
