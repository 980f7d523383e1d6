/*
 * Turns update notifications into sync requests for one channel screen. Intents for the listed
 * actions are filtered by ContentChangedFlow to those concerning this workspace and channel.
 * Bursts are debounced, and each remaining signal is written to the view model's syncTrigger.
 */
package com.zallano.viewmodel

import android.app.Application
import com.zallano.util.receiverFlow
import kotlinx.coroutines.flow.debounce

/**
 * Suspends while the collection runs, so callers must launch it in its own coroutine; cancelling
 * that coroutine stops the triggers.
 */
internal suspend fun ChannelDetailViewModel.configureSyncTriggers(workspaceId: Long, channelId: Long) {
    // debounce(50) drops a signal if another follows within 50 ms, so five matching intents 10 ms
    // apart give one trigger.
    getApplication<Application>()
            .receiverFlow(
                    actions = arrayOf(
                            "session_updated",
                            "draft_updated",
                            "inbox_updated",

                            "/v3.9/users/get_session_user",
                            "/v3.9/workspace_users/getone",

                            // Threads
                            "/v3.9/threads/get",
                            "/v3.9/threads/getone",
                            "/v3.9/threads/update",
                            "/v3.9/threads/add",
                            "/v3.9/threads/save",
                            "/v3.9/threads/unsave",
                            "/v3.9/threads/remove",
                            "/v3.9/threads/get_unread",

                            // Inbox
                            "/v3.9/inbox/archive",
                            "/v3.9/inbox/archive_all",
                            "/v3.9/inbox/mark_all_read",

                            // Comments
                            "/v3.9/comments/getone"
                    )
            )
            .run { ContentChangedFlow(this, workspaceId, channelId) }
            .debounce(50)
            .collect(SyncTriggerCollector(this))
}
