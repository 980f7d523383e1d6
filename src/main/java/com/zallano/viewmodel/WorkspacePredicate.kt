/*
 * Decides whether a broadcast concerns one workspace. Session events always pass. Draft events
 * pass only for this workspace and only when flagged as coming from saved. Model-state changes
 * pass only when they carry a channel and this workspace. Every other action is matched by its
 * workspace id. Missing extras throw IllegalArgumentException, and so does a workspace id of -1
 * wherever one is required.
 */
package com.zallano.viewmodel

import android.content.Intent
import com.zallano.util.ArgumentUtils

class WorkspacePredicate(private val workspaceId: Long) : (Intent) -> Boolean {

    override fun invoke(intent: Intent): Boolean {
        return when (intent.action) {
            "session_updated" -> true
            "/v3.9/users/get_session_user" -> true
            "draft_updated" -> {
                val eventWorkspaceId = intent.requireValidLongExtra("extras.workspace_id")
                eventWorkspaceId == workspaceId && ArgumentUtils.getBooleanArgument(intent, "extras.from_saved")
            }
            "model_state_changed" -> {
                val channelId = intent.requireLongExtra("extras.channel_id")
                // A channel id of -1 means the extra is absent, so the event is rejected without
                // asking for a workspace id.
                if (channelId != -1L) {
                    val eventWorkspaceId = intent.requireValidLongExtra("extras.workspace_id")
                    eventWorkspaceId == workspaceId
                } else {
                    false
                }
            }
            else -> {
                val eventWorkspaceId = intent.requireValidLongExtra("extras.workspace_id")
                eventWorkspaceId == workspaceId
            }
        }
    }

    // Prefixes an argument error with the intent's action, when it has one.
    private fun Intent.argumentError(message: String): String =
        action?.let { "$it - $message" } ?: message

    private fun Intent.requireLongExtra(key: String): Long {
        val bundle = extras ?: throw IllegalArgumentException(argumentError("bundle is null for $key"))
        // getLong returns -1 when the key is missing, so a missing value and a stored -1 look the
        // same.
        return bundle.getLong(key, -1L)
    }

    private fun Intent.requireValidLongExtra(key: String): Long {
        val value = requireLongExtra(key)
        if (value == -1L) {
            throw IllegalArgumentException("${argumentError("argument for key $key")} - is invalid (-1)")
        }
        return value
    }

}
