/*
 * Queues a sync.zero_metadata ticket whose only payload is size as an int extra, built with
 * accountId and scheduled without a comet watcher.
 */
package com.zallano.engine.sync

class LoadInboxZeroMetadataRunnable(
        str: String,
        private val syncManager: SyncManager,
        private val accountId: Int,
        private val size: Int
) : Runnable {

    override fun run() {
        val builder = SyncTicket.newBuilder("sync.zero_metadata", accountId)
        builder.putInt("size", size)
        val ticket = builder.build()
        syncManager.scheduler.schedule(ticket, null)
    }
}
