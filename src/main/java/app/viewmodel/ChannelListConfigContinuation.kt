/*
 * Sets sortTrigger each time one of the listed broadcast actions gets through, after intentFilter
 * is applied and bursts are debounced.
 */
package app.viewmodel

import com.zallano.util.receiverFlow as observeStrings
import android.app.Application
import android.content.Intent
import app.util2.PredicateFlow
import kotlinx.coroutines.flow.debounce

suspend fun ChannelListViewModel.ChannelListConfigContinuation(intentFilter: (Intent) -> Boolean) {
    val eventsFlow = getApplication<Application>().observeStrings(
        "workspace_updated",
        "channel_updated",
        "model_state_changed",
        "/v3.9/workspace_users/getone",
        "/v3.9/channels/get",
        "/v3.9/channels/getone",
        "/v3.9/channels/archive",
        "/v3.9/channels/unarchive",
        "/v3.9/channels/add",
        "/v3.9/channels/remove",
        "/v3.9/threads/get_unread"
    )
    // debounce(50L) passes a value on only after 50 ms without a newer one, so three events 10 ms
    // apart give one trigger.
    PredicateFlow(eventsFlow, intentFilter).debounce(50L)
        .collect {
            // collect suspends until the caller's coroutine is cancelled.
            sortTrigger.value = Unit
        }
}
