/*
 * Listens for group-related events and API results and passes them through the caller's filter and
 * a 50 ms debounce. It marks guestsSource on each signal that remains, so a burst of group changes
 * yields one update.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow as observeStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

internal class TeamGroupConfigureJob(
    private val viewModel: TeamViewModel,
    private val filter: (Intent) -> Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Runs until the flow completes or the caller's coroutine is cancelled.
        viewModel.getApplication<Application>().observeStrings(
            "group_updated",
            "/v3.9/groups/get",
            "/v3.9/groups/getone",
            "/v3.9/groups/add",
            "/v3.9/groups/update",
            "/v3.9/groups/remove",
            "/v3.9/groups/add_user",
            "/v3.9/groups/remove_user",
            "/v3.9/groups/add_users",
            "/v3.9/groups/remove_users"
        )
            .filter { filter(it) }
            .debounce(50L)
            .collect { viewModel.guestsSource.value = Unit }
    }
}
