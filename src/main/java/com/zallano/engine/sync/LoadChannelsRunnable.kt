/*
 * Queues a ticket to list the channels of one workspace for the given account, after passing the
 * workspace ID to validateId.
 */
package com.zallano.engine.sync

class LoadChannelsRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.channels_get", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
