/*
 * A one-shot broadcast receiver that waits for a matching workspace and channel pair and then
 * resumes a suspended coroutine with the received intent. It throws IllegalArgumentException when
 * the ids it needs are absent or equal -1. On a match it unregisters itself; cancellation
 * unregisters it through ChannelDetailViewModelDownloadChannelCancellation.
 */
package com.zallano.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] with the intent once a broadcast for the channel is received. */
class ChannelDetailViewModelDownloadChannelReceiver(
    val manager: LocalBroadcastManager,
    val continuation: CancellableContinuation<Intent>,
    val workspaceId: Long,
    val channelId: Long,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Both ids are required: a missing bundle or a -1 value is an error.
        val extras = intent.extras
        // -1 is also the default, so a sender that really puts -1 is treated the same as a missing
        // id.
        val wid = extras?.getLong("extras.workspace_id", -1L)
        if (extras == null) {
            val message = "bundle is null for extras.workspace_id"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        if (wid == null) {
            val message = "argument for extras.workspace_id is null"
            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
        }
        // Error text is prefixed with the action when there is one, e.g. action A gives "A -
        // argument for key extras.workspace_id - is invalid (-1)".
        if (wid == -1L) {
            val key = "argument for key extras.workspace_id"
            val prefixed = intent.action?.let { "$it - $key" } ?: key
            throw IllegalArgumentException("$prefixed - is invalid (-1)")
        }
        // The channel id is validated only when the workspace matches, so a broadcast for another
        // workspace is ignored even if it lacks a channel id.
        val matches = if (wid == workspaceId) {
            val channelExtras = intent.extras
            val cid = channelExtras?.getLong("extras.channel_id", -1L)
            if (channelExtras == null) {
                val message = "bundle is null for extras.channel_id"
                throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
            }
            if (cid == null) {
                val message = "argument for extras.channel_id is null"
                throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
            }
            if (cid == -1L) {
                val key = "argument for key extras.channel_id"
                val prefixed = intent.action?.let { "$it - $key" } ?: key
                throw IllegalArgumentException("$prefixed - is invalid (-1)")
            }
            // For a receiver built for 5/9, a broadcast for 5/8 yields false and the receiver
            // stays registered for later broadcasts.
            cid == channelId
        } else {
            false
        }
        if (matches) {
            // Unregistering before resuming keeps later broadcasts from resuming the continuation
            // a second time, which would throw.
            manager.unregisterReceiver(this)
            continuation.resume(intent)
        }
    }
}
