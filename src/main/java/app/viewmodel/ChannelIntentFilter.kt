/*
 * Wraps a FlowCollector so that each value, cast to an Intent, is passed on only when its
 * workspace id extra equals the given workspace and its channel id extra equals the parent view
 * model's last chosen channel. Both ids come from intentLong. It throws IllegalArgumentException,
 * prefixed with the intent's action, when the extras bundle is missing or an id is -1. An intent
 * without these extras therefore stops collection with an exception and is not simply dropped.
 */
package app.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only intents for this workspace and the currently chosen channel
class ChannelIntentFilter<T>(
    private val upstream: FlowCollector<T>,
    private val workspaceId: Long,
    private val parentViewModel: MainNavigationViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not an Intent throws ClassCastException. A null value passes the cast
        // and then fails in intentLong.
        val intent = value as Intent?

        val intentWorkspaceId = intentLong(intent, "extras.workspace_id")
        if (intentWorkspaceId == workspaceId) {

            // Read only after the workspace matches, so intents for other workspaces never need a
            // channel id.
            val intentChannelId = intentLong(intent, "extras.channel_id")

            // Read on every emit. While no channel has been chosen (null), nothing is forwarded.
            val channelId = parentViewModel.lastChosenChannelId.value
            if (channelId != null && intentChannelId == channelId) {

                upstream.emit(value)
            }
        }
    }

    private fun intentLong(intent: Intent?, key: String): Long {
        val bundle = intent?.extras
        // An absent key reads as the -1 default and is rejected below.
        val value: Long? = bundle?.getLong(key, -1L)
        if (bundle == null) {
            throw IllegalArgumentException(
                intent.withAction("bundle is null for $key")
            )
        }
        if (value == null) {
            throw IllegalArgumentException(
                intent.withAction("argument for $key is null")
            )
        }
        if (value == -1L) {
            throw IllegalArgumentException(
                intent.withAction("argument for key $key") + " - is invalid (-1)"
            )
        }

        return value
    }

    private fun Intent?.withAction(line: String): String {
        val action = this?.action
        return when {
            // For example, action "a" and line "b" give "a - b".
            action != null -> "$action - $line"
            else -> line
        }
    }

}
