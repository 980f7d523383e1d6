/*
 * Filters sync intents down to old-post pagination results for the view model's workspace and
 * channel. Each match is emitted as its sync state paired with an optional error. Malformed
 * intents throw IllegalArgumentException instead of being skipped.
 */
package com.zallano.viewmodel

import android.content.Intent
import app.viewmodel.ChannelDetailViewModel
import android.os.Bundle
import com.zallano.model.AppError
import com.zallano.model.SyncState
import com.zallano.util.ArgumentUtils
import kotlinx.coroutines.flow.FlowCollector

internal class PaginationStateCollector(
    private val collector: FlowCollector<Pair<SyncState, AppError?>>,
    private val viewModel: ChannelDetailViewModel,
) : FlowCollector<Intent?> {

    override suspend fun emit(value: Intent?) {
        // A null intent is treated as malformed and throws.
        val intent = value ?: argumentError(null, "bundle is null for extras.sync_task_action")
        // Only old-posts pagination results for this workspace and channel are passed on
        val result = intent.let {
            val syncTaskAction = it.requireExtras("extras.sync_task_action").getString("extras.sync_task_action")
                ?: argumentError(it, "argument for extras.sync_task_action is null")
            when (syncTaskAction) {
                "sync.posts_get_old" -> {
                    // -1 is the default when the key is absent, so a missing id and an explicit -1
                    // both fail.
                    val workspaceId = it.requireExtras("extras.workspace_id").getLong("extras.workspace_id", -1L)
                    if (workspaceId == -1L) {
                        argumentError(it, "argument for key extras.workspace_id - is invalid (-1)")
                    }
                    // The workspace is matched against minSyncId and the channel against
                    // maxSyncId. An absent channel id reads as -1 and only fails to match.
                    workspaceId == viewModel.minSyncId &&
                        it.requireExtras("extras.channel_id").getLong("extras.channel_id", -1L) == viewModel.maxSyncId
                }
                else -> false
            }
        }.takeIf { it }?.let {
            val state = intent.requireExtras("extras.state").getSerializable("extras.state")
                ?: argumentError(intent, "argument for extras.state is null")
            // The cast throws ClassCastException if the extra is not a SyncState.
            state as SyncState to ArgumentUtils.getErrorExtra(intent)
        }

        if (result != null) collector.emit(result)
    }
}

/** Throws with the message prefixed by the intent's action, if there is one. */
private fun argumentError(intent: Intent?, message: String): Nothing {
    val action = intent?.action
    throw IllegalArgumentException(if (action != null) "$action - $message" else message)
}

/**
 * Every extras read goes through here, so a missing bundle names the key that was wanted.
 */
private fun Intent.requireExtras(key: String): Bundle =
    extras ?: argumentError(this, "bundle is null for $key")
