/*
 * Fetches a workspace's notification settings from the server and merges them into the copy stored
 * on the device. The request body carries only the workspace id. handleResponse loads the local
 * settings, parses the JSON into NotificationsSettingsResponse and copies the server's email
 * flags, push flags and push delay over the local values. It then saves the result and flags the
 * workspace as having its notification settings loaded in the shared sync manager state.
 */
package com.zallano.engine.sync.task.notifications_settings

import android.content.Intent
import com.zallano.Twist
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.notifications_settings.model.NotificationsSettingsResponse
import com.zallano.util.NotificationsSettingsUtils

class NotificationsSettingsGetTask(ticket: SyncTicket) :
    DownloadTask(ticket, "/v3.9/notifications_settings/get") {

    override fun createBodyBuilder(): BodyBuilder =
        BodyBuilder.with("workspace_id", ticket.workspaceId)

    /**
     * If no local settings exist for the workspace, this returns before the response is parsed, so
     * nothing is saved and the loaded flag stays unset.
     */
    override fun handleResponse(response: ApiResponse) {
        // Loading local settings.
        val localSettings = NotificationsSettingsUtils.loadNotificationsSettings(Twist.getContext(), ticket.workspaceId) ?: return

        // Parsing response from the server.
        val serverSettings = taskContext.objectMapper.readValue(response.body, NotificationsSettingsResponse::class.java)

        // Updating local settings based on the server data.
        val updatedSettings = localSettings.copy(
            serverSettings.emailThreads,
            serverSettings.emailComments,
            serverSettings.emailConversations,
            serverSettings.emailMentions,
            serverSettings.emailPrivate,
            serverSettings.pushThreads,
            serverSettings.pushComments,
            serverSettings.pushConversations,
            serverSettings.pushMentions,
            serverSettings.pushPrivate,
            serverSettings.pushDelay
        )
        NotificationsSettingsUtils.saveNotificationsSettings(Twist.getContext(), ticket.workspaceId, updatedSettings)

        // Marking that the notification settings are loaded.
        val state = taskContext.syncManagerState
        val workspaceId = ticket.workspaceId
        // The check and the set both run under the lock on the shared state, so concurrent tasks
        // see a consistent flag. A workspace with no entry in workspaceStates is left unmarked.
        synchronized(state) {
            if (!state.isNotificationSettingsLoaded(workspaceId)) {
                val workspaceState = state.workspaceStates[workspaceId]
                workspaceState?.notificationSettingsLoaded = true
            }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        // Nothing.
    }
}
