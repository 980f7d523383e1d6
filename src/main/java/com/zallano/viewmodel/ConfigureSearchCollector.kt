/*
 * On each change signal, runs LoadDataWithUserProvider on the IO dispatcher and assigns its
 * Success state to the model's mutable state back in the collecting context.
 */
package com.zallano.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ConfigureSearchCollector(
    val model: SearchResultViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.mutableSearchState.apply {
            this.value = withContext(Dispatchers.IO) {
                LoadDataWithUserProvider(
                    model.workspaceId,
                    model,
                    model
                ).load()
            }
        }
    }
}
