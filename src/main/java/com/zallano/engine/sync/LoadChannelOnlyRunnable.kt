/*
 * Queues a get-one-channel ticket for a workspace and channel with no comet watcher and no post
 * loading, unlike the other runnable that queues this ticket type.
 */
package com.zallano.engine.sync

class LoadChannelOnlyRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val channelId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.channels_get_one", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.validateId(channelId)
        builder.channelId = channelId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
