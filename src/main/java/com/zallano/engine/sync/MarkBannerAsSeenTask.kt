/*
 * Removes one banner key from the stored session's scheduled banners, broadcasts a session update,
 * and schedules a "sync.mark_banner_seen" ticket carrying the key.
 */
package com.zallano.engine.sync

internal class MarkBannerAsSeenTask(
        name: String,
        private val manager: SyncManager,
        private val key: String,
        private val ticketNumber: Int
) : Runnable {

    override fun run() {
        val storage = manager.sessionStorage
        // The read and save share the storage monitor with other code that synchronizes on
        // storage; with no session, saveSession receives null.
        synchronized(storage) {
            val session = storage.session
            storage.saveSession(session?.copy(scheduledBanners = session.scheduledBanners - key))
        }
        manager.broadcaster.notifySessionUpdated()

        val builder = SyncTicket.builder("sync.mark_banner_seen", ticketNumber)
        builder.putString("key", key)
        val syncTicket = builder.build()
        manager.scheduler.schedule(syncTicket, null)
    }
}
