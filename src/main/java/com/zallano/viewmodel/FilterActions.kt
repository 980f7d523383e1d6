/*
 * Publishes in two steps: first the current state with the new query, then a state rebuilt by
 * filteredState on Dispatchers.Default.
 */
package com.zallano.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.filterActions(viewModel: ActionsBottomSheetViewModel, query: String) {
    val unfilteredState = viewModel.mutableState.value.copy(query = query)

    // This copy keeps the previous visibility flags until the filtered state is emitted.
    viewModel.mutableState.emit(unfilteredState)

    val filteredState = withContext(Dispatchers.Default) {
        filteredState(query, unfilteredState.referenceActions, unfilteredState.integrations)
    }

    // Skip publishing the result if this search was cancelled in the meantime.
    ensureActive()

    viewModel.mutableState.emit(filteredState)
}
