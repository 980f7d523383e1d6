/*
 * Recomputes the user's load state whenever an observed source changes and writes it to the
 * MediatorLiveData. At most one computation runs at a time, because the job kept in the shared ref
 * is cancelled before a new one starts in the view model's scope.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class CombineOnViewModelScopeObserver<T>(private val jobRef: Ref.ObjectRef<Job?>, private val viewModel: AndroidViewModel, private val data: MediatorLiveData<LoadUserState>, private val model: UserDetailViewModel) : Observer<T> {
    override fun onChanged(value: T) {
            // Cancel the previous load so only the latest change updates the state
            jobRef.element?.cancel()
            jobRef.element = viewModel.viewModelScope.launch {
                // With no user yet, the job does nothing and data keeps its last value.
                model.user.value?.let {
                    data.value = model.loadState(it)
                }
            }
        }
}
