/*
 * Reads the local user for the workspace and userId. Only a user whose userType is "GUEST"
 * triggers a full "sync.workspace_users_get" request.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.engine.comet.CometWatcher

class LoadUsersForGuestTask(
    private val manager: SyncManager,
    private val workspaceId: Long,
    private val userId: Long,
    private val accountId: Int,
    private val watcher: CometWatcher?,
) : Runnable {
    override fun run() {
        val user = DbMapper.readUser(manager.db.queryUser(workspaceId, userId))
        // A missing user, or one of any other type such as "MEMBER", notifies the watcher at once
        // and sends no request. The literal comes first, so a null userType simply counts as not a
        // guest.
        if (user == null || "GUEST" != user.userType) {
            watcher?.onUpdate()
        } else {
            SyncTicket.newBuilder("sync.workspace_users_get", accountId).apply {
                checkId(this@LoadUsersForGuestTask.workspaceId)
                this.workspaceId = this@LoadUsersForGuestTask.workspaceId
            }.build().also { manager.ticketLoader.load(it, watcher) }
        }
    }
}
