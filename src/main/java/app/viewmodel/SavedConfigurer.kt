/*
 * Turns app broadcast intents into refresh requests for the saved view. Intents for the listed
 * actions pass, with the filter supplied by the caller, into PredicateFlow. The result is
 * debounced by 50 ms and collected by SavedUpdateCollector, which writes Unit to refreshChanged.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import app.util2.PredicateFlow
import com.zallano.util.receiverFlow as observe
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

/**
 * No ids are kept here, so filter alone decides which intents count as relevant.
 */
class SavedConfigurer(
    private val viewModel: SavedViewModel,
    private val filter: (Intent) -> Boolean
) {
    /**
     * The call suspends for as long as the intent flow is collected.
     */
    suspend fun configure() = with(viewModel) {
        val intentFilterActions = arrayOf(
            "session_updated",
            "workspace_updated",
            "channel_updated",
            "draft_updated",
            "model_state_changed",
            "/v3.9/users/get_session_user",
            "/v3.9/workspace_users/getone",
            "/v3.9/channels/getone",
            "/v3.9/threads/get",
            "/v3.9/threads/getone",
            "/v3.9/threads/update",
            "/v3.9/threads/add",
            "/v3.9/threads/save",
            "/v3.9/threads/unsave",
            "/v3.9/threads/remove",
            "/v3.9/comments/getone"
        )

        // Three matches within 50 ms of each other produce one write to refreshChanged.
        PredicateFlow(observe(getApplication<Application>(), *intentFilterActions), this@SavedConfigurer.filter)
            .debounce(50L)
            .collect(SavedUpdateCollector(viewModel))
    }

    private class SavedUpdateCollector(
        private val viewModel: SavedViewModel
    ) : FlowCollector<Unit> {

        override suspend fun emit(value: Unit) {
            viewModel.refreshChanged.value = Unit
        }
    }

}
