/*
 * Sends a "sync.profiles_get_one" ticket for the account, scoped to one workspace id, with no
 * watcher.
 */
package com.zallano.engine.sync

class LoadProfileTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.profiles_get_one", accountId).apply {
            checkId(this@LoadProfileTask.workspaceId)
            this.workspaceId = this@LoadProfileTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
