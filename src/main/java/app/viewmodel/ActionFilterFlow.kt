package app.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

// Passes every intent on, except channel user changes that don't concern the given user
class ActionFilterFlow(private val upstream: FlowCollector<Intent>, private val userId: Long) : FlowCollector<Intent> {

    override suspend fun emit(value: Intent) {
        // add_user passes only when flagged as the current user, and a missing flag drops it.
        // remove_user passes only on a matching id, and a missing id reads as -1.
        when (value.action) {
            "/v3.9/channels/add_user" -> value.getBooleanExtra(
                "extras.is_current_user",
                false
            )
            "/v3.9/channels/remove_user" -> value.getLongExtra(
                "extras.user_id",
                -1
            ) == userId
            else -> true
        }.also { shouldEmit -> if (shouldEmit) upstream.emit(value) }
    }
}
