/*
 * Turns bursts of matching broadcasts into channel-list refresh signals. Intents for the listed
 * actions come from the application context, are wrapped with the caller's filter, and are
 * debounced before each one writes to the view model's change trigger.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow
import app.util2.PredicateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach

/**
 * Signals a channel list change whenever a matching workspace or channel broadcast arrives.
 */
@Suppress("FunctionName")
internal suspend fun ChannelListViewModel.`configureChannelList`(filter: (Intent) -> Boolean) {
    val events = arrayOf(
        "workspace_updated",
        "channel_updated",
        "/v3.9/workspaces/get",
        "/v3.9/workspaces/getone",
        "/v3.9/workspace_users/get",
        "/v3.9/workspace_users/getone",
        "/v3.9/channels/archive",
        "/v3.9/channels/unarchive",
    )
    // debounce(50) holds each value until 50 ms pass with no newer one, so several of these
    // actions arriving close together produce one trigger.
    val flow = PredicateFlow(receiverFlow(getApplication<Application>(), *events), filter)
        .debounce(50)
    // collect() suspends until the flow ends or the calling coroutine is cancelled, so the
    // caller's scope decides how long this keeps listening.
    flow.onEach { channelsChangedTrigger.value = Unit }
        .collect()
}
