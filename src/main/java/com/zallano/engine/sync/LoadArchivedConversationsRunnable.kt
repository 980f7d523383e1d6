/*
 * Queues a ticket to get archived conversations for one workspace; the workspace ID is passed to
 * validateId before it is set on the builder.
 */
package com.zallano.engine.sync

class LoadArchivedConversationsRunnable(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long
) : Runnable {
    override fun run() {
        val builder = SyncTicket.newBuilder("sync.conversations_get_archived", accountId)
        builder.validateId(workspaceId)
        builder.workspaceId = workspaceId
        val ticket = builder.build()
        manager.scheduler.enqueue(ticket, null)
    }
}
