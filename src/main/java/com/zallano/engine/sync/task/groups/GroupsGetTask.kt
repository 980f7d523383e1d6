/*
 * Downloads every group of the ticket's workspace and stores each one as SYNCED inside a single
 * transaction. It then records that the workspace's groups are loaded, so the shared sync state
 * can check whether the whole workspace is ready.
 */
package com.zallano.engine.sync.task.groups

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Group
import com.zallano.model.ModelState

class GroupsGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/groups/get") {

    override fun createBodyBuilder() = BodyBuilder.with("workspace_id", ticket.workspaceId)

    override fun handleResponse(response: ApiResponse) {
        val groups = taskContext.objectMapper.readValue(response.body, Array<Group>::class.java)

        val adapter = taskContext.dbAdapter
        val db = adapter.db
        try {
            db.transactionManager.acquire()
            db.transactionManager.beginTransaction()
            "upsertGroups: ${groups.size}"
            for (group in groups) {
                adapter.upsertGroup(group, ModelState.SYNCED)
            }
        } finally {
            db.transactionManager.endTransaction()
            db.transactionManager.release()
        }

        val state = taskContext.syncManagerState
        // The shared state is locked, so the check and the flag change cannot interleave with
        // other tasks' updates.
        synchronized(state) {
            if (!state.isGroupsLoaded(ticket.workspaceId)) {
                // A workspace missing from workspaceStates gets no flag, but the readiness check
                // below still runs for it.
                state.workspaceStates[ticket.workspaceId]?.groupsLoaded = true
                state.markWorkspaceReadyIfComplete(ticket.workspaceId)
            }
        }
    }

    override fun putTaskExtras(intent: Intent) = Unit
}
