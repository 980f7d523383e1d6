/*
 * Turns workspace-user broadcast intents into refresh signals for a `TeamViewModel`. The intents
 * are filtered by the given predicate and debounced by 50 ms, so a burst yields one signal.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow as observeStrings
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

class TeamConfigureJob2(
    private val viewModel: TeamViewModel,
    private val intentFilter: (Intent) -> Boolean
) {


    /**
     * Suspends until the caller's scope is cancelled. It sets `LiveData.value`, which must happen
     * on the main thread, so it has to be collected there.
     */
    suspend fun invokeSuspend() {
        val context = viewModel.getApplication<Application>()
        // Signals the view model whenever a matching workspace user change arrives.
        context.observeStrings(
            "/v3.9/workspace_users/get",
            "/v3.9/workspace_users/getone",
            "/v3.9/workspace_users/add",
            "/v3.9/workspace_users/update",
            "/v3.9/workspace_users/remove"
        )
            .filter { intentFilter(it) }
            .debounce(50L)
            .collect { viewModel.archivedSource.value = Unit }
    }
}
