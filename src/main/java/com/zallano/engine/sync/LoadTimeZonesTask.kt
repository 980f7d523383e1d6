/*
 * Sends a bare "sync.time_zones_get" ticket for the account, with no watcher.
 */
package com.zallano.engine.sync

class LoadTimeZonesTask(
    private val manager: SyncManager,
    private val accountId: Int,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.time_zones_get", accountId).build()
            .also { manager.ticketLoader.load(it, null) }
    }
}
