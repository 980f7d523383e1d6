/*
 * Launches a coroutine that turns selected broadcasts into refreshes of the view model's
 * selection. Intents from receiverFlow are kept only when the predicate accepts them, reduced to
 * Unit, debounced, and handed to SelectionTriggerCollector, which sets selectionTrigger.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

// Refreshes the selection whenever a broadcast accepted by the predicate arrives.
fun CoroutineScope.collectContentChanges(
    viewModel: UserDetailViewModel,
    predicate: (Intent) -> Boolean
) {
    launch {
        val context = viewModel.getApplication<Application>()
        // Only intents with these actions ever reach the predicate, so any action the predicate
        // should accept must also be listed here.
        val intentFilters = arrayOf(
            "session_updated",
            "workspace_updated",
            "channel_updated",
            "group_updated",
            "/v3.9/users/get_session_user",
            "/v3.9/workspaces/get",
            "/v3.9/workspaces/getone",
            "/v3.9/workspaces/get_public_channels",
            "/v3.9/workspace_profiles/get",
            "/v3.9/workspace_profiles/getone",
            "/v3.9/workspace_profiles/update",
            "/v3.9/workspace_users/getone",
            "/v3.9/channels/add_user",
            "/v3.9/channels/add_users",
            "/v3.9/channels/remove_user",
            "/v3.9/channels/remove_users",
            "/v3.9/groups/add_user",
            "/v3.9/groups/add_users",
            "/v3.9/groups/remove_user",
            "/v3.9/groups/remove_users",
        )
        // debounce(50) collapses a burst: three accepted intents 20 ms apart produce one trigger,
        // sent 50 ms after the last one.
        context.receiverFlow(*intentFilters)
            .mapNotNull { intent -> if (predicate(intent)) Unit else null }
            .debounce(50)
            .collect(SelectionTriggerCollector(viewModel))
    }
}
