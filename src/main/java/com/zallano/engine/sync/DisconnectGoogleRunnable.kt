/*
 * Queues a Google disconnect ticket for one account, with no extras and no comet watcher.
 */
package com.zallano.engine.sync

class DisconnectGoogleRunnable(
    private val manager: SyncManager,
    private val accountId: Int
) : Runnable {
    override fun run() {
        val ticket = SyncTicket.newBuilder("sync.google_disconnect", accountId).build()
        manager.scheduler.enqueue(ticket, null)
    }
}
