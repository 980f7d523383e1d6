/*
 * Downloads the user's workspaces and upserts each one, then passes the list of ids, in reply
 * order, to the sync state.
 */
package com.zallano.engine.sync.task.workspaces

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Workspace

/**
 * Downloads all workspaces.
 */
internal open class WorkspacesGetTask(ticket: SyncTicket) :
        DownloadTask(ticket, "/v3.9/workspaces/get") {

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        // A JSON null body makes readValue return null, which ends the task with nothing written.
        val workspaces = taskContext.objectMapper.readValue(response.body, Array<Workspace>::class.java) ?: return

        // Example: workspaces with ids 5 and 8 produce [5, 8].
        val workspaceIds = LongArray(workspaces.size)

        for (i in workspaces.indices) {
            workspaceIds[i] = workspaces[i].modelId
        }

        val dbAdapter = taskContext.dbAdapter
        val db = dbAdapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            // This only upserts, so stored workspaces that are missing from the reply are not
            // deleted here.
            for (workspace in workspaces) {
                dbAdapter.upsertWorkspace(workspace)
            }
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        taskContext.syncManagerState.setWorkspaceIds(workspaceIds)
    }

    override fun putTaskExtras(intent: Intent) {
        // empty
    }

    override fun createBodyBuilder(): BodyBuilder? {
        return BodyBuilder.create()
    }

}
