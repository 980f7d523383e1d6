/*
 * Sends a "sync.workspace_users_get" ticket for one workspace with no watcher;
 * LoadUsersForGuestTask sends the same action only for guest users.
 */
package com.zallano.engine.sync

class LoadUsersTask(
    private val manager: SyncManager,
    private val accountId: Int,
    private val workspaceId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.workspace_users_get", accountId).apply {
            checkId(this@LoadUsersTask.workspaceId)
            this.workspaceId = this@LoadUsersTask.workspaceId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}
