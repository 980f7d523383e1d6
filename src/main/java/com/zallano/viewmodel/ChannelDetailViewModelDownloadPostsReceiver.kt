/*
 * A one-shot broadcast receiver that resumes a suspended coroutine once a broadcast names its
 * workspace and channel and flags extras.channel_init as true. Only the workspace id is validated:
 * a missing bundle or a -1 workspace id throws IllegalArgumentException.
 */
package com.zallano.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] with the intent when posts of the channel are received/loaded. */
class ChannelDetailViewModelDownloadPostsReceiver(
    val manager: LocalBroadcastManager,
    val continuation: CancellableContinuation<Intent>,
    val workspaceId: Long,
    val channelId: Long,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The workspace id is required: a missing bundle or a -1 value is an error.
        val extras = intent.extras
        val wid = extras?.getLong("extras.workspace_id", -1L)
        if (extras == null) {
            val message = "bundle is null for extras.workspace_id"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        if (wid == null) {
            val message = "argument for extras.workspace_id is null"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        if (wid == -1L) {
            val key = "argument for key extras.workspace_id"
            val prefixed = intent.action?.let { "$it - $key" } ?: key
            throw IllegalArgumentException("$prefixed - is invalid (-1)")
        }
        // The channel id and init flag use defaults (-1, false), so a missing value just fails the
        // match; a right-channel broadcast without channel_init true leaves the receiver waiting.
        if (wid == workspaceId &&
            intent.getLongExtra("extras.channel_id", -1L) == channelId &&
            intent.getBooleanExtra("extras.channel_init", false)
        ) {
            // Unregistering first keeps a second matching broadcast from resuming the continuation
            // again.
            manager.unregisterReceiver(this)
            continuation.resume(intent)
        }
    }
}
