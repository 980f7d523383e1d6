/*
 * Uses the same pipeline as the content watcher, but for unread-state requests (get unread, mark
 * read, mark unread, mark all read): intents are filtered, debounced by 50 ms and posted to
 * threadsChanged, which reloads the unread ids.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull

class ThreadsChangeWatcher(
    private val viewModel: SavedViewModel,
    private val filter: (Intent) -> Boolean
) {
    suspend fun watch() {
        val actions = arrayOf("/v3.9/threads/get_unread", "/v3.9/threads/mark_all_read", "/v3.9/threads/mark_read", "/v3.9/threads/mark_unread")
        val flow = viewModel.getApplication<Application>().receiverFlow(* actions).mapNotNull { if (filter(it)) Unit else null }
        val filteredFlow = flow.debounce(50L)
        filteredFlow.collect { viewModel.threadsChanged.value = Unit }
    }
}
