/*
 * Queues a ticket that disables one loop-in, tagged with its workspace, channel, post and comment
 * IDs plus the loop-in ID through SyncManagerUtils.applyModelExtras.
 */
package com.zallano.engine.sync

class DisableLoopInRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val commentId: Long,
    private val loopInId: String
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.loop_in_disable", accountId)
        SyncManagerUtils.applyModelExtras(builder, workspaceId, channelId, postId, commentId, loopInId)
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
