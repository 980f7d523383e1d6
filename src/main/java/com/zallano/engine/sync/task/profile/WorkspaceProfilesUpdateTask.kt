/*
 * Sends a partial profile update for the ticket's workspace and stores the profile the server
 * returns. The body always holds the workspace id, plus only those ProfileField.fields entries
 * that are present in the ticket's extras.
 */
package com.zallano.engine.sync.task.profile

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.ProfileField
import com.zallano.model.SensitiveValue
import com.zallano.model.WorkspaceProfile

class WorkspaceProfilesUpdateTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/workspace_profiles/update", false) {

    override fun putTaskExtras(intent: Intent) {
        // Nothing
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.empty().apply {
            addParam("workspace_id", ticket.workspaceId)
            for (field in ProfileField.fields) {
                if (ticket.hasExtra(field)) {
                    // A SensitiveValue wrapper is replaced by its inner value, so the request
                    // carries the raw value rather than the wrapper object.
                    var value = ticket.extras[field]

                    if (value is SensitiveValue) {
                        value = value.value
                    }

                    addParam(field, value)
                }
            }
        }
    }

    override fun applyModelState(state: ModelState) {
    }

    override fun applyLocally() {
        // Sets the workspace's profile state through the sync manager; this path writes nothing to
        // the database.
        context.syncManager.setWorkspaceProfileState(ticket.workspaceId, 2)
    }

    override fun handleResponse(response: ApiResponse) {
        val context = context
        val profile = context.objectMapper.readValue(response.body, WorkspaceProfile::class.java)
        context.dbAdapter.upsertProfile(profile)
        context.dbAdapter.updateProfileUser(context.sessionStorage.userId, profile)
    }
}
