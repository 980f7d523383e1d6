package com.zallano.viewmodel

import android.content.Intent

/**
 * An intent predicate that only accepts intents of a specific workspace
 */
class WorkspaceIntentPredicate(private val workspaceId: Long) : (Intent) -> Boolean {

    override fun invoke(intent: Intent): Boolean {
        // "model_state_changed" is accepted only for this workspace and only when a channel id is
        // present. A missing channel id reads as -1 and is rejected.
        return when (intent.action) {
            "model_state_changed" -> {
                val incomingWorkspaceId = intent.requireLongExtra("extras.workspace_id")

                if(incomingWorkspaceId == workspaceId) {
                    val channelId = intent.getLongExtraOrThrow("extras.channel_id")

                    channelId != -1L
                } else false
            }
            "/v3.9/workspaces/get" -> true
            else -> intent.requireLongExtra("extras.workspace_id") == workspaceId
        }
    }

}

/**
 * Prefixes [message] with the intent's action, when there is one
 */
private fun Intent.withAction(message: String): String {
    // With a null action the message is returned unchanged.
    val intentAction = action ?: return message
    return "$intentAction - $message"
}

/**
 * Reads a long extra, failing when the extras bundle is missing
 */
private fun Intent.getLongExtraOrThrow(key: String): Long {
    // When the bundle exists but lacks the key, the -1 default is returned.
    val bundle = extras
    val value: Long? = bundle?.getLong(key, -1L)
    if (bundle == null) {
        throw IllegalArgumentException(withAction("bundle is null for $key"))
    }
    if (value == null) {
        throw IllegalArgumentException(withAction("argument for $key is null"))
    }
    return value
}

/**
 * Reads a long extra, failing as well when it holds the empty id (-1)
 */
private fun Intent.requireLongExtra(key: String): Long {
    val value = getLongExtraOrThrow(key)
    if (value == -1L) {
        throw IllegalArgumentException("${withAction("argument for key $key")} - is invalid (-1)")
    }
    return value
}
