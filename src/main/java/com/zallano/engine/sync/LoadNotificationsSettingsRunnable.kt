/*
 * Queues a sync.notifications_settings_get ticket keyed by workspaceId alone and schedules it with
 * the caller's comet watcher, which may be null; no database read or extra is involved.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class LoadNotificationsSettingsRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val priority: Int,
        private val cometWatcher: CometWatcher?,
        private val workspaceId: Long
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.notifications_settings_get", priority)
        builder.checkId(workspaceId)
        builder.sinceId = workspaceId
        syncManager.scheduler.schedule(builder.build(), cometWatcher)
    }
}
