/*
 * Sends a "sync.url_join_get_or_create" ticket scoped to one workspace id, with no watcher
 * attached.
 */
package com.zallano.engine.sync

class LoadUrlJoinTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.url_join_get_or_create", accountId).apply {
            checkId(this@LoadUrlJoinTask.workspaceId)
            this.workspaceId = this@LoadUrlJoinTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
