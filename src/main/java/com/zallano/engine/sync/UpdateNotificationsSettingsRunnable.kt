/*
 * Saves a workspace's notification settings locally, then turns them into a map, serialises it to
 * JSON and queues a ticket that carries the JSON under the "value" extra. If serialisation fails,
 * the local save has already happened; the error is logged and no ticket is scheduled.
 */
package com.zallano.engine.sync

import com.melnolor.androist.logger.error
import com.zallano.Twist
import com.zallano.model.NotificationsSettings
import com.zallano.util.NotificationsSettingsUtils

/** Runnable that updates the workspace [NotificationsSettings]. */
class UpdateNotificationsSettingsRunnable(
    private val workspaceId: Long,
    private val settings: NotificationsSettings,
    private val syncManager: SyncManager,
    private val requestId: Int
) : Runnable {

    override fun run() {
        val applicationContext = Twist.getContext()
        NotificationsSettingsUtils.saveNotificationsSettings(
            applicationContext,
            workspaceId,
            settings
        )

        // runCatching routes any exception from building the map or writing the JSON into
        // onFailure, so it never escapes run.
        runCatching { Twist.getJsonMapper().writeValueAsString(NotificationsSettingsUtils.toMap(settings)) }
            .onSuccess { json ->
                val builder = SyncTicket.Builder("sync.notifications_settings_update_many", requestId)
                builder.checkId(workspaceId)
                builder.workspaceId = workspaceId
                builder.extras.put("value", json)
                val ticket = builder.build()
                syncManager.scheduler.schedule(ticket, null)
            }
            .onFailure { e ->
                error("SyncManager", "updateNotificationsSettings: can't write as json $settings", e)
            }
    }
}
