/*
 * Queues a ticket to fetch archived channels for one workspace under the given account, with no
 * comet watcher attached.
 */
package com.zallano.engine.sync

class LoadArchivedChannelsRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.archived_channels_get", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
