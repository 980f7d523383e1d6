/*
 * Ends pagination when the older-than id source reports -1, by detaching the sync, flag and id
 * sources from the mediator and publishing NoOlderData.
 */
package com.zallano.viewmodel.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zallano.model.AppError
import com.zallano.model.SyncState

class NoOlderDataObserver(
    private val mediator: MediatorLiveData<PaginationState>,
    private val syncSource: LiveData<Pair<SyncState, AppError?>>,
    private val flagSource: LiveData<Boolean>,
    private val idSource: LiveData<Long?>
) : Observer<Long?> {

    override fun onChanged(olderThanId: Long?) {
        // A null id or any other value leaves the mediator untouched.
        if (olderThanId != null && olderThanId == -1L) {
            // The sources are removed first so that no later sync or flag update can replace the
            // final NoOlderData state.
            mediator.removeSource(syncSource)
            mediator.removeSource(flagSource)
            mediator.removeSource(idSource)
            mediator.value = PaginationState.NoOlderData
        }
    }

}
