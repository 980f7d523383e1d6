/*
 * Decides for each intent whether it concerns the watched workspace and channel, and emits Unit
 * downstream when it does. The rule depends on the action: session actions always match,
 * workspace-level actions need only the workspace id, and all other actions also need the channel
 * id.
 */
package com.zallano.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

internal class ContentChangedFlowCollector(
        private val collector: FlowCollector<Unit>,
        private val workspaceId: Long,
        private val channelId: Long
) : FlowCollector<Intent> {

    override suspend fun emit(value: Intent) {
        val intent = value
        // For draft_updated, a missing channel id reads as -1 and is accepted, but it matches only
        // if channelId is itself -1.
        val notify: Boolean = when (intent.action) {
            "session_updated", "/v3.9/users/get_session_user" -> true

            "inbox_updated", "/v3.9/workspace_users/getone",
            "/v3.9/inbox/archive", "/v3.9/inbox/archive_all", "/v3.9/inbox/mark_all_read",
            "/v3.9/threads/get_unread" -> {
                // A missing bundle or a workspace id of -1 throws IllegalArgumentException, which
                // escapes collect and ends the trigger flow.
                intent.requireLongExtra("extras.workspace_id") == workspaceId
            }

            "draft_updated" -> {
                (intent.requireLongExtra("extras.workspace_id") == workspaceId)
                        && intent.requireLongExtra("extras.channel_id", allowInvalid = true) == channelId
            }

            else -> {
                (intent.requireLongExtra("extras.workspace_id") == workspaceId)
                        && intent.requireLongExtra("extras.channel_id") == channelId
            }
        }

        notify.takeIf { it }?.let { collector.emit(Unit) }
    }
}

// Reads a long extra, throwing if the bundle or value is missing or, unless allowed, set to -1.
private fun Intent.requireLongExtra(key: String, allowInvalid: Boolean = false): Long {
    val bundle = extras
    // getLong returns -1 for an absent key, so an absent key and an explicit -1 look the same;
    // value is null only when bundle is null.
    val value: Long? = bundle?.getLong(key, -1L)
    requireNotNull(bundle) { withActionPrefix("bundle is null for $key") }
    requireNotNull(value) { withActionPrefix("argument for $key is null") }
    require(allowInvalid || value != -1L) { "${withActionPrefix("argument for key $key")} - is invalid (-1)" }
    return value
}

private fun Intent.withActionPrefix(message: String): String =
        action?.let { "$it - $message" } ?: message
