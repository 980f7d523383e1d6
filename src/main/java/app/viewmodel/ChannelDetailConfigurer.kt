/*
 * Listens for app broadcast intents, keeps those that concern one workspace and channel, and asks
 * the view model to refresh. configure passes the intents from observe through ChannelIntentFlow,
 * where IntentActionFilter decides per action whether to emit Unit. Matches are debounced by 50
 * ms, then SessionUpdateCollector writes to refreshTrigger.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import com.zallano.util.receiverFlow as observe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce

class ChannelDetailConfigurer(
    private val viewModel: ChannelDetailViewModel,
    private val workspaceId: Long,
    private val channelId: Long
) {
    /**
     * Collection suspends, so configure returns only when the intent flow completes, the coroutine
     * is cancelled or the filter throws.
     */
    suspend fun configure() = with(viewModel) {
        // Any action listed here but not named in IntentActionFilter's branches falls into its
        // else branch, which requires both a workspace and a channel match.
        val intentFilterActions = arrayOf(
            "session_updated",
            "draft_updated",
            "inbox_updated",
            "/v3.9/users/get_session_user",
            "/v3.9/workspace_users/getone",
            "/v3.9/threads/get",
            "/v3.9/threads/getone",
            "/v3.9/threads/update",
            "/v3.9/threads/add",
            "/v3.9/threads/save",
            "/v3.9/threads/unsave",
            "/v3.9/threads/remove",
            "/v3.9/threads/get_unread",
            "/v3.9/inbox/archive",
            "/v3.9/inbox/archive_all",
            "/v3.9/inbox/mark_all_read",
            "/v3.9/comments/getone"
        )

        // Debounce merges bursts: matches at 0, 20 and 40 ms give a single refresh at 90 ms.
        ChannelIntentFlow(
            observe(getApplication<Application>(), *intentFilterActions),
            this@ChannelDetailConfigurer.workspaceId,
            this@ChannelDetailConfigurer.channelId
        )
            .debounce(50L)
            .collect(SessionUpdateCollector(viewModel))
    }

    private class SessionUpdateCollector(private val viewModel: ChannelDetailViewModel) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            viewModel.refreshTrigger.value = Unit
        }
    }

    /**
     * Cold wrapper: every collect starts a new collection of intentFlow through a new
     * IntentActionFilter.
     */
    private class ChannelIntentFlow(
        private val intentFlow: Flow<Intent>,
        private val workspaceId: Long,
        private val channelId: Long
    ) : Flow<Unit> {

        override suspend fun collect(collector: FlowCollector<Unit>) {
            return intentFlow.collect(IntentActionFilter(collector, workspaceId, channelId))
        }

        class IntentActionFilter(
            private val collector: FlowCollector<Unit>,
            private val workspaceId: Long,
            private val channelId: Long
        ) : FlowCollector<Intent> {

            override suspend fun emit(value: Intent) {
                // Session actions always pass, workspace-level actions need only a workspace
                // match, and drafts and all other actions also need a channel match.
                val shouldEmit = when (value.action) {
                    "/v3.9/users/get_session_user", "session_updated" -> true
                    "/v3.9/threads/get_unread", "/v3.9/inbox/mark_all_read", "/v3.9/inbox/archive", "/v3.9/inbox/archive_all",
                    "/v3.9/workspace_users/getone", "inbox_updated" -> {
                        // extraLong throws IllegalArgumentException on a missing bundle or a -1
                        // id, and the exception escapes collect and ends configure.
                        val workspaceId = value.extraLong("extras.workspace_id")
                        workspaceId == this.workspaceId
                    }
                    "draft_updated" -> {
                        // For channelId 42, a draft whose channel extra is absent reads -1 and is
                        // simply ignored instead of throwing.
                        val workspaceId = value.extraLong("extras.workspace_id")

                        // The channel id of a draft is not validated against -1
                        workspaceId == this.workspaceId &&
                            value.extraLong("extras.channel_id", rejectInvalid = false) == this.channelId
                    }
                    else -> {
                        val workspaceId = value.extraLong("extras.workspace_id")

                        workspaceId == this.workspaceId && value.extraLong("extras.channel_id") == this.channelId
                    }
                }

                // Intents that fail the check are dropped and never reach the debounce.
                if (shouldEmit) {
                    collector.emit(Unit)
                }
            }
        }
    }
}

/**
 * For action "draft_updated" this gives "draft_updated - bundle is null for extras.channel_id";
 * with no action, only the message.
 */
private fun Intent.withActionPrefix(message: String): String =
    action?.let { "$it - $message" } ?: message

// Reads a long extra, failing when the bundle is missing or, if requested, when the value is -1
private fun Intent.extraLong(key: String, rejectInvalid: Boolean = true): Long {
    val bundle = extras
    // With a default of -1, an absent key and a stored -1 both read as -1.
    val value = bundle?.getLong(key, -1L)
    if (bundle == null) {
        throw IllegalArgumentException(withActionPrefix("bundle is null for $key"))
    }
    if (value == null) {
        throw IllegalArgumentException(withActionPrefix("argument for $key is null"))
    }
    // An id of -1 throws "<action> - argument for key <key> - is invalid (-1)" unless
    // rejectInvalid is false.
    if (rejectInvalid && value == -1L) {
        throw IllegalArgumentException("${withActionPrefix("argument for key $key")} - is invalid (-1)")
    }
    return value
}
