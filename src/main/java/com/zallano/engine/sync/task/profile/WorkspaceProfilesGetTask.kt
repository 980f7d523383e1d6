/*
 * Downloads every workspace profile with an empty request body, and for each one upserts it and
 * links it to the session's user id.
 */
package com.zallano.engine.sync.task.profile

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.WorkspaceProfile

class WorkspaceProfilesGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/workspace_profiles/get") {

    override fun putTaskExtras(intent: Intent) {
        // Nothing
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.empty()
    }

    override fun handleResponse(response: ApiResponse) {
        val context = context
        // The body is read as an array, so an empty array writes nothing. Otherwise each profile
        // is written in array order, with two database calls per profile.
        val profiles = context.objectMapper.readValue(response.body, Array<WorkspaceProfile>::class.java)
        for (profile in profiles) {
            context.dbAdapter.upsertProfile(profile)
            context.dbAdapter.updateProfileUser(context.sessionStorage.userId, profile)
        }
    }
}
