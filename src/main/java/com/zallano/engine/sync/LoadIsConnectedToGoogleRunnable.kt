/*
 * Queues a sync.google_is_connected ticket that carries nothing beyond its action and accountId,
 * with no watcher.
 */
package com.zallano.engine.sync

class LoadIsConnectedToGoogleRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int
) : Runnable {

    override fun run() {
        syncManager.scheduler.schedule(SyncTicket.newBuilder("sync.google_is_connected", accountId).build(), null)
    }
}
