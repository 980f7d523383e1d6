/*
 * Downloads one workspace's profile, stores it, and links it to the session's user id. It then
 * flags that workspace's profile as loaded in the shared sync state. The request body carries only
 * the ticket's workspace id.
 */
package com.zallano.engine.sync.task.profile

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.WorkspaceProfile

class WorkspaceProfilesGetOneTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/workspace_profiles/getone") {

    override fun putTaskExtras(intent: Intent) {
        // Nothing
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.of("workspace_id", ticket.workspaceId)
    }

    override fun handleResponse(response: ApiResponse) {
        // Copies the context property into a local, so the same instance is used for every call
        // below.
        val context = context
        val profile = context.objectMapper.readValue(response.body, WorkspaceProfile::class.java)
        context.dbAdapter.upsertProfile(profile)
        context.dbAdapter.updateProfileUser(context.sessionStorage.userId, profile)
        val state = context.syncManagerState
        val workspaceId = ticket.workspaceId
        // Mark the workspace's profile as loaded, unless the workspace state is no longer tracked
        synchronized(state) {
            if (!state.isWorkspaceRemoved(workspaceId)) {
                val workspaceState = state.workspaceStates[workspaceId]
                if (workspaceState != null) {
                    workspaceState.profileLoaded = true
                }
            }
        }
    }
}
