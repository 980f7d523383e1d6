/*
 * Reloads the channel state whenever an observed source changes, then publishes it to the
 * mediator. The shared job reference lets a new change cancel an unfinished reload.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.viewmodel.ChannelDetailViewModel.ChannelState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChannelStateObserver(
    private val job: Ref.ObjectRef<Job?>,
    private val viewModel: AndroidViewModel,
    private val channelData: MediatorLiveData<ChannelState>,
    private val model: ChannelDetailViewModel,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Each change restarts the load, cancelling the one still running
        job.element?.cancel()
        job.element = viewModel.viewModelScope.launch {
            // Once the state is an Error, later changes start no reload until something else
            // replaces that value.
            if (channelData.value !is ChannelState.Error) {
                val forceRefresh = model.engine.isIdle()
                // Only the load runs on the IO dispatcher; the assignment below happens back in
                // the launching coroutine's context.
                val state = withContext(Dispatchers.IO) { model.loadChannelState(forceRefresh) }
                channelData.value = state
            }
        }
    }
}
