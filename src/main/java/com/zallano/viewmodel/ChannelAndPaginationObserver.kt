/*
 * Recomputes the screen state whenever an observed source changes, by passing the current channel
 * and pagination values to the model's loadState and storing the result in the mediator. The
 * shared job reference cancels the previous computation, so only the newest one writes.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.viewmodel.ChannelDetailViewModel.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChannelAndPaginationObserver(
    private val job: Ref.ObjectRef<Job?>,
    private val viewModel: AndroidViewModel,
    private val stateData: MediatorLiveData<State>,
    private val model: ChannelDetailViewModel,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        job.element?.cancel()
        job.element = viewModel.viewModelScope.launch {
            val channelData = model.channelState.value
            val paginationData = model.paginationState.value
            // Until both sources hold a value, the mediator keeps its previous state.
            if (channelData != null && paginationData != null) {
                val state = stateData.value
                val state1 = model.loadState(channelData, state, paginationData)
                stateData.value = state1
            }
        }
    }
}
