/*
 * Replaces the stored user list of one workspace with the server's full list, then marks that
 * workspace's users as loaded in the shared sync state.
 */
package com.zallano.engine.sync.task.workspace_users

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.User

/**
 * Downloads all workspace users.
 */
internal open class WorkspaceUsersGetTask(ticket: SyncTicket) :
        DownloadTask(ticket, "/v3.9/workspace_users/get") {

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        val input = response.body
        val users = taskContext.objectMapper.readValue(input, Array<User>::class.java)
        val adapter = taskContext.dbAdapter
        val workspaceId = ticket.workspaceId
        val db = adapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            // All users of the workspace are deleted before the reply is written, so users the
            // server no longer returns disappear. An empty array leaves the workspace with no
            // users.
            writable.delete("users", "workspace_id=$workspaceId")
            for (user in users) {
                adapter.upsertUser(workspaceId, user)
            }
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        val state = taskContext.syncManagerState

        // The check and the set run under the state lock, so only the first load flips usersLoaded
        // and calls markWorkspaceReadyIfComplete. If workspaceStates holds no entry for the
        // workspace, the flag is skipped but the readiness check still runs.
        synchronized(state) {
            if (!state.isUsersLoaded(ticket.workspaceId)) {
                state.workspaceStates.get(ticket.workspaceId)?.usersLoaded = true
                state.markWorkspaceReadyIfComplete(ticket.workspaceId)
            }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        return BodyBuilder.with("id", ticket.workspaceId)
    }

}
