/*
 * Turns intents for the listed session, workspace, channel, group and user actions into LiveData
 * updates: the intents go to PredicateFlow with intentFilter, are debounced by 50 ms, and
 * UserDetailConfigureCollector sets target to Unit for each event left.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.zallano.util.receiverFlow
import app.util2.PredicateFlow
import kotlinx.coroutines.flow.debounce

internal class UserDetailConfigureCoroutine(
    private val viewModel: UserDetailViewModel,
    private val intentFilter: (Intent) -> Boolean,
    private val target: MutableLiveData<Unit> = viewModel.userData,
) {
    /**
     * Suspends in collect until the intent flow ends, fails or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        val intentFlow = receiverFlow(
            viewModel.getApplication<Application>(),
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
            "/v3.9/groups/remove_users")
        PredicateFlow(intentFlow, intentFilter)
            .debounce(50L)
            .collect(UserDetailConfigureCollector(viewModel, target))
    }
}
