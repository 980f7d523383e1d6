/*
 * Accepts an invite by code and, when the reply includes a workspace, stores that workspace and
 * switches the app to it. createBodyBuilder takes the code from the ticket extras and sends it as
 * invite_code. handleResponse parses the reply and keeps the workspace id. That id becomes the
 * default workspace and the active workspace, is added to the sync manager's list, and triggers a
 * workspace sync. putTaskExtras then puts the same id on the result intent.
 */
package com.zallano.engine.sync.task.invites

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.invites.model.InviteAcceptResult
import com.zallano.model.SensitiveValue

class InvitesAcceptTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/invites/accept", true) {

    /**
     * Stays -1 when the reply has no workspace, because handleResponse returns before assigning
     * it, so the intent then carries -1.
     */
    var workspaceId = -1L

    override fun handleResponse(response: ApiResponse) {
        val result = taskContext.objectMapper.readValue(response.body, InviteAcceptResult::class.java)
        val workspace = result.workspace ?: return

        workspaceId = workspace.modelId

        // The workspace row is written before its id is made default and active and before
        // syncWorkspaces runs.
        taskContext.dbAdapter.upsertWorkspace(workspace)
        taskContext.authorizationState.setInviteAccepted(true)
        taskContext.appState.setDefaultWorkspaceId(workspaceId)
        taskContext.syncManagerState.setActiveWorkspace(workspaceId)
        taskContext.syncManagerState.addWorkspaceId(workspaceId)
        taskContext.syncManager.syncWorkspaces()
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", workspaceId)
    }

    override fun createBodyBuilder(): BodyBuilder {
        val inviteCode = ticket.extras["extras.invite_code"]
        // Sensitive values are unwrapped before being sent
        return BodyBuilder.with("invite_code", if (inviteCode is SensitiveValue) inviteCode.value else inviteCode)
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
