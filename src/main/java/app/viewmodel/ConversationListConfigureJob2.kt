/*
 * Turns conversation, session, draft and related API events into refresh signals for the
 * conversation list. Matching intents pass the caller's filter and are debounced, and each one
 * that remains sets refreshSource.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow as observeStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

internal class ConversationListConfigureJob2(
    private val viewModel: ConversationListViewModel,
    private val filter: (Intent) -> Boolean
) {
    /**
     * Collection suspends until the flow completes or the calling coroutine is cancelled, so this
     * call occupies the coroutine that makes it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The 50 ms debounce collapses bursts: three matching intents 20 ms apart give one
        // refresh, 50 ms after the last.
        viewModel.getApplication<Application>().observeStrings(
            "conversation_updated",
            "conversation_removed",
            "session_updated",
            "draft_updated",
            "model_state_changed",
            "/v3.9/users/get_session_user",
            "/v3.9/conversations/get",
            "/v3.9/conversations/get_or_create",
            "/v3.9/conversations/getone",
            "/v3.9/conversations/get_unread",
            "/v3.9/conversations/update",
            "/v3.9/conversations/mark_read",
            "/v3.9/conversations/mark_unread",
            "/v3.9/conversations/mute",
            "/v3.9/conversations/unmute",
            "/v3.9/conversations/archive",
            "/v3.9/conversations/unarchive",
            "/v3.9/conversation_messages/getone",
            "/v3.9/workspace_users/getone"
        )
            .filter { filter(it) }
            .debounce(50L)
            .collect { viewModel.refreshSource.value = Unit }
    }
}
