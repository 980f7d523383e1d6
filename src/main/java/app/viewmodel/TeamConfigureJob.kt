/*
 * Writes Unit to the team view model's invitesSource when the two session broadcasts arrive. Null
 * intents are dropped, and bursts of intents arriving less than 50 ms apart are merged into one
 * write.
 */
package app.viewmodel

import android.app.Application
import com.zallano.util.receiverFlow as broadcastFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull

class TeamConfigureJob(
    private val viewModel: TeamViewModel,
) {

    suspend operator fun invoke() {
        val context = viewModel.getApplication<Application>()
        val contentChangedFlow = broadcastFlow(
            context,
            "session_updated",
            "/v3.9/users/get_session_user",
        ).mapNotNull { intent -> if (intent == null) null else Unit }
        contentChangedFlow.debounce(50).collect {
            viewModel.invitesSource.value = Unit
        }
    }
}
