/*
 * Maps each sync status pair to a pagination state and writes it to the shared mediator, replacing
 * whatever state it held.
 */
package com.zallano.viewmodel.common

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zallano.model.AppError
import com.zallano.model.SyncState

class SyncStateObserver(
    private val mediator: MediatorLiveData<PaginationState>
) : Observer<Pair<SyncState, AppError?>> {

    /**
     * The state in the pair picks the result, and the paired error is used only when that result
     * is Error.
     */
    override fun onChanged(response: Pair<SyncState, AppError?>) {
        val state = response.first
        val error = response.second

        // Because the when is an expression, it must cover every SyncState value, so a new value
        // fails to compile until it is mapped here.
        mediator.value = when (state) {
            SyncState.RUNNING -> PaginationState.Running
            SyncState.SUCCESS -> PaginationState.Success
            // WAITING and CANCELLED also become Error, possibly with a null error.
            SyncState.WAITING, SyncState.CANCELLED, SyncState.POSTPONE, SyncState.FAIL -> PaginationState.Error(error)
        }
    }

}
