/*
 * Fetches every workspace profile with no query parameters. Each is stored and also written onto
 * the current user's record; receivers get no extras.
 */
package app.profiles

import android.content.Intent
import app.model.WorkspaceProfile
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/** "sync.profiles_get": workspace_profiles/get; stores every profile of the user. */
class ProfilesGetRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/workspace_profiles/get") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.empty()

    override fun onResponse(response: ApiResponse) {
        // An empty array stores nothing; otherwise each profile is written twice, once as a
        // profile and once onto the user.
        for (profile in context.mapper.readValue(response.body, Array<WorkspaceProfile>::class.java)) {
            context.database.upsertProfile(profile)
            context.database.updateUserProfile(context.accountStore.userId, profile)
        }
    }

    override fun fillIntent(intent: Intent) {}
}
