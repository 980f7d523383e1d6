/*
 * Fetches the user's profile in the ticket's workspace, stores it and writes it onto the current
 * user's record. It then marks the profile loaded in the workspace's initial load state. Receivers
 * get no extras.
 */
package app.profiles

import android.content.Intent
import app.model.WorkspaceProfile
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/** "sync.profiles_get_one": workspace_profiles/getone; stores the profile and marks the workspace's profile loaded. */
class ProfilesGetOneRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/workspace_profiles/getone") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)

    override fun onResponse(response: ApiResponse) {
        val profile = context.mapper.readValue(response.body, WorkspaceProfile::class.java)
        context.database.upsertProfile(profile)
        context.database.updateUserProfile(context.accountStore.userId, profile)
        val store = context.initialLoadStore
        // The flag is written under the store's lock, like the other load-state writes. When the
        // workspace has no state, no flag is set.
        synchronized(store) {
            val state = store.loadStates[ticket.workspaceId]
            state?.profileStatus?.setValue(state, app.sync.InitialLoadStore.WorkspaceLoadState.properties[1], true)
        }
    }

    override fun fillIntent(intent: Intent) {}
}
