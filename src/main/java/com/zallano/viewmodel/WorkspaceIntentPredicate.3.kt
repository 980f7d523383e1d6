/*
 * Decides whether a broadcast concerns one workspace. Four session and list actions match without
 * a check. Every other action must carry extras.workspace_id equal to the constructor's id.
 * Missing extras or an id of -1 throw IllegalArgumentException, prefixed with the action when
 * there is one.
 */
package com.zallano.viewmodel

import android.content.Intent

class WorkspaceIntentPredicate(private val workspaceId: Long) : (Intent) -> Boolean {
    override fun invoke(intent: Intent): Boolean {
        when (intent.action) {
            "session_updated",
            "/v3.9/users/get_session_user",
            "/v3.9/workspaces/get",
            "/v3.9/workspace_profiles/get" -> {
                // These actions trigger a refresh without checking the workspace.
                return true
            }

            else -> Unit
        }

        val extras = intent.extras
        // getLong returns -1 when the key is missing, so an absent id is caught by the -1 check
        // below.
        val intentWorkspaceId: Long? = extras?.getLong("extras.workspace_id", -1L)
        if (extras == null) {
            val message = "bundle is null for extras.workspace_id"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        if (intentWorkspaceId == null) {
            val message = "argument for extras.workspace_id is null"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        if (intentWorkspaceId == -1L) {
            val key = "argument for key extras.workspace_id"
            val prefixed = intent.action?.let { "$it - $key" } ?: key
            throw IllegalArgumentException("$prefixed - is invalid (-1)")
        }
        // With workspaceId 7, an extra of 7 matches and 8 does not.
        return intentWorkspaceId == workspaceId
    }
}
