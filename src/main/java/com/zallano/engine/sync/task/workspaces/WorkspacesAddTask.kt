/*
 * Creates a workspace on the server from a locally stored one and swaps its temporary id for the
 * server's id. createBodyBuilder takes the temporary id from the ticket and sends the stored name.
 * handleResponse re-keys the row, stores the server's copy and starts a workspace reload.
 * applyLocally deletes the row under the temporary id, relying on tempId having been set.
 */
package com.zallano.engine.sync.task.workspaces

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.Workspace

internal open class WorkspacesAddTask(ticket: SyncTicket) :
        DependentTask(ticket, "/v3.9/workspaces/add", false) {

    /**
     * Temporary id copied from ticket.workspaceId in createBodyBuilder; it is 0 before that.
     */
    private var tempId: Long = 0

    override fun applyLocally() {
        taskContext.dbAdapter.deleteWorkspace(tempId)
    }

    override fun applyModelState(state: ModelState) {
        // no op
    }

    override fun putTaskExtras(intent: Intent) {
        // empty
    }

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        val workspace = taskContext.objectMapper.readValue(response.body, Workspace::class.java)

        // Replace the temporary workspace id with the one assigned by the server
        val db = taskContext.dbAdapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            val values = ContentValues()
            values.put("_id", workspace.modelId)
            // Only the workspaces row is re-keyed here; upsertWorkspace then writes the server's
            // fields onto it.
            writable.update("workspaces", values, "_id=$tempId")
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        taskContext.dbAdapter.upsertWorkspace(workspace)

        // A negative default id means none is set, so the newly created workspace becomes the
        // default.
        if (taskContext.appState.defaultWorkspaceId < 0) {
            taskContext.appState.setDefaultWorkspaceId(workspace.modelId)
        }

        // Puts the server id into the ticket's extras under this key, where later readers of the
        // same ticket can find it.
        ticket.extras.put("extras.workspace_id", workspace.modelId)

        taskContext.syncManager.loadWorkspaces(2)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        tempId = ticket.workspaceId
        val workspace = DbMapper.readWorkspace(
            taskContext.dbAdapter
                .queryWorkspacesByIds(tempId))

        // If no stored row exists, no request body is built and null is returned.
        return if (workspace != null) {
            BodyBuilder.create()
                .addEncoded("name", workspace.name)
                .addParam("temp_id", tempId)
        } else null
    }

}
