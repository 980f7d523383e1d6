/*
 * Turns broadcasts about sessions, workspaces, channels, drafts, model states and thread or
 * comment requests into contentChanged signals for SavedViewModel, and drops intents that the
 * filter rejects.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull

class ContentChangeWatcher(
    private val viewModel: SavedViewModel,
    private val filter: (Intent) -> Boolean
) {
    suspend fun watch() {
        val actions = arrayOf("session_updated", "workspace_updated", "channel_updated", "draft_updated", "model_state_changed",
            "/v3.9/users/get_session_user", "/v3.9/workspace_users/getone", "/v3.9/channels/getone", "/v3.9/threads/get", "/v3.9/threads/getone", "/v3.9/threads/update", "/v3.9/threads/add", "/v3.9/threads/save", "/v3.9/threads/unsave", "/v3.9/threads/remove", "/v3.9/comments/getone")
        val flow = viewModel.getApplication<Application>().receiverFlow(* actions).mapNotNull { if (filter(it)) Unit else null }
        // A burst of events that arrive less than 50 ms apart yields one signal.
        val filteredFlow = flow.debounce(50L)
        // Setting LiveData.value needs the main thread, so watch must be collected there.
        filteredFlow.collect { viewModel.contentChanged.value = Unit }
    }
}
