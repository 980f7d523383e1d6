package com.zallano.engine.sync.task.invites

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.engine.sync.task.invites.model.InviteAcceptResult
import com.zallano.model.SensitiveValue

/**
 * Accepts a join-URL code and, when the reply includes a workspace, stores that workspace and
 * switches the app to it. createBodyBuilder reads the code from the ticket extras and sends it
 * under url_invite_code. handleResponse parses the reply and keeps the workspace id. That id
 * becomes the default and active workspace, is added to the sync manager's list, and triggers a
 * workspace sync. putTaskExtras puts the same id on the result intent.
 */
class UrlJoinAcceptTask(ticket: SyncTicket) : ImmediateTask(ticket, "/v3.9/url_join/accept", true) {

    /**
     * Stays -1 when the reply has no workspace, because handleResponse returns before assigning
     * it.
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
        return BodyBuilder.with("url_invite_code", if (inviteCode is SensitiveValue) inviteCode.value else inviteCode)
    }

    override fun canRunNow(): Boolean {
        return false
    }
}
