/*
 * Reacts to a false value from its Boolean source by putting a network-not-found Error on the
 * shared pagination mediator.
 */
package com.zallano.viewmodel.common

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.zallano.model.NetworkNotFoundAppError

class NetworkErrorObserver(
    private val mediator: MediatorLiveData<PaginationState>
) : Observer<Boolean> {

    override fun onChanged(networkError: Boolean) {
        // Any Error already present is kept, so an earlier cause is not overwritten.
        if (!networkError && mediator.value !is PaginationState.Error) {
            mediator.value = PaginationState.Error(NetworkNotFoundAppError)
        }
    }

}
