/*
 * Passes to the upstream collector only the Intents whose extras carry this collector's workspace
 * id and temp id, dropping the rest. Each value is cast to Intent and its extras bundle is read. A
 * missing bundle or an id equal to the -1 default throws IllegalArgumentException, with the intent
 * action prefixed to the message when there is one. The temp id is checked only after the
 * workspace id matches, so events for other workspaces are dropped quietly even if they lack a
 * temp id.
 */
package app.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class WorkspaceFilterCollector<T>(
    private val upstream: FlowCollector<T>,
    private val workspaceId: Long,
    private val tempId: Long
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not an Intent throws ClassCastException here; a null value fails the
        // bundle check below.
        val intent = value as Intent?
        val bundle = intent?.getExtras()
        var message: String
        // The -1L default makes an absent key read as -1, which the check below rejects.
        val eventWorkspaceId: Long? = bundle?.getLong("extras.workspace_id", -1L)
        if (bundle == null) {
            message = "bundle is null for extras.workspace_id"
            val action: String? = intent?.getAction()
            if (action != null) {
                message = "$action - $message"
            }
            throw IllegalArgumentException(message)
        }
        if (eventWorkspaceId == null) {
            message = "argument for extras.workspace_id is null"
            val action: String? = intent?.getAction()
            if (action != null) {
                message = "$action - $message"
            }
            throw IllegalArgumentException(message)
        }
        if (eventWorkspaceId == -1L) {
            message = "argument for key extras.workspace_id"
            val action: String? = intent?.getAction()
            if (action != null) {
                message = "$action - $message"
            }
            throw IllegalArgumentException("$message - is invalid (-1)")
        }
        // A different workspace ends the call without emitting and without an error.
        if (eventWorkspaceId == workspaceId) {
            val tempBundle = intent?.getExtras()
            val eventTempId: Long? = tempBundle?.getLong("extras.temp_id", -1L)
            if (tempBundle == null) {
                message = "bundle is null for extras.temp_id"
                val action: String? = intent?.getAction()
                if (action != null) {
                    message = "$action - $message"
                }
                throw IllegalArgumentException(message)
            }
            if (eventTempId == null) {
                message = "argument for extras.temp_id is null"
                val action: String? = intent?.getAction()
                if (action != null) {
                    message = "$action - $message"
                }
                throw IllegalArgumentException(message)
            }
            if (eventTempId == -1L) {
                message = "argument for key extras.temp_id"
                val action: String? = intent?.getAction()
                if (action != null) {
                    message = "$action - $message"
                }
                throw IllegalArgumentException("$message - is invalid (-1)")
            }
            // With workspaceId 5 and tempId 7, extras of 5 and 8 are dropped, while 5 and 7 are
            // forwarded.
            if (eventTempId == tempId) {
                upstream.emit(value)
            }
        }
    }
}
