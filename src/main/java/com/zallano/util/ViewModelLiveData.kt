package com.zallano.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A LiveData that runs [block] off the main thread in viewModelScope whenever one of [sources] changes, cancelling
 * the run that the previous change started, and takes its result; a null result keeps the previous value (the view
 * models' merged loaders: ChannelStateObserver, CombineOnViewModelScopeObserver).
 */
fun <T> ViewModel.combineOnViewModelScope(vararg sources: LiveData<*>, block: suspend () -> T?): MediatorLiveData<T> =
    MediatorLiveData<T>().also { data ->
        var job: Job? = null
        val observer = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                withContext(Dispatchers.IO) { block() }?.let { data.value = it }
            }
        }
        sources.forEach { data.addSource(it, observer) }
    }
