/*
 * Watches change events for the search path that matches the mode and reloads results through the
 * matching collector. The predicate decides which intents count, and debounce(50) collapses events
 * that arrive within 50 ms into one reload. run suspends while collecting, so it holds its
 * coroutine until the flow ends or is cancelled.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.contentChangedFlowOf
import kotlinx.coroutines.flow.debounce

class SearchResultViewModelConfigure(
    val useNewSearch: Boolean,
    val model: SearchResultViewModel,
    val predicate: (Intent) -> Boolean
) {
    suspend fun run() {
        when {
            useNewSearch -> {
                contentChangedFlowOf(
                    model.getApplication<Application>(),
                    "/v3.9/search",
                    predicate = predicate
                )
                    .debounce(50)
                    .collect(ConfigureNewSearchCollector(model))
            }
            else -> {
                contentChangedFlowOf(
                    model.getApplication<Application>(),
                    "/v3.9/search/query",
                    predicate = predicate
                )
                    .debounce(50)
                    .collect(
                        ConfigureSearchCollector(
                            model
                        )
                    )
            }
        }
    }
}
