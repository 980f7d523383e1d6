/*
 * Signals groupsSource whenever a workspace update event or workspace update API result passes the
 * caller's filter, with events closer than 50 ms apart merged into one signal.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow as observeStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

internal class TeamWorkspaceUpdatesJob(
    private val viewModel: TeamViewModel,
    private val filter: (Intent) -> Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.getApplication<Application>().observeStrings("workspace_updated", "/v3.9/workspaces/update")
            .filter { filter(it) }
            .debounce(50L)
            .collect { viewModel.groupsSource.value = Unit }
    }
}
