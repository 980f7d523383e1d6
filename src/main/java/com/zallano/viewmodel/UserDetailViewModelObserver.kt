/*
 * Reloads the user whenever the observed source changes, keeping only the newest load. Each change
 * cancels the job held in the shared Ref, then starts a new one in the view model scope that reads
 * the user on the IO dispatcher and writes it to the mediator.
 */
package com.zallano.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.db.DbMapper
import com.zallano.model.User
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class UserDetailViewModelObserver<T>(
    private val job: Ref.ObjectRef<Job?>,
    private val viewModel: AndroidViewModel,
    private val data: MediatorLiveData<User?>,
    private val userViewModel: UserDetailViewModel,
) : Observer<T> {
    override fun onChanged(t: T) {
        // Cancelling first means a superseded load cannot overwrite a newer result.
        job.element?.cancel()
        job.element = viewModel.viewModelScope.launch {
            val user = withContext(Dispatchers.IO) {
                DbMapper.readUser(
                    userViewModel.dbAdapter.queryUser(
                        userViewModel.userId, userViewModel.groupId
                    )
                )
            }
            // Runs back on the scope's main dispatcher, where setting value is allowed; a null
            // read is posted as null.
            data.value = user
        }
    }
}
