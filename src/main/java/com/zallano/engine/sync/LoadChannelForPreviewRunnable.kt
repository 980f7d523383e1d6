/*
 * Queues a channel preview ticket addressed by workspace and channel; each ID is passed to
 * validateId just before it is assigned to the builder.
 */
package com.zallano.engine.sync

class LoadChannelForPreviewRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val channelId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.channels_preview", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        builder.validateId(channelId)
        builder.channelId = channelId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
