/*
 * Sends a profile update for the ticket's workspace. createBuilder adds each known profile field
 * found in the ticket's extras, and prepare queues a reload of the profile. The returned profile
 * is stored and written onto the current user's record.
 */
package app.profiles

import app.model.WorkspaceProfile
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.model.ProfileField
import com.zallano.model.SensitiveValue
import de.ApiResponse

/** "sync.profiles_update": workspace_profiles/update with each profile field the ticket carries. */
class ProfilesUpdateRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/workspace_profiles/update", false) {

    override fun createBuilder(): UrlBuilder {
        val builder = UrlBuilder.of("workspace_id", ticket.workspaceId)
        for (field in ProfileField.fields) {
            // Only names in ProfileField.fields are sent, so other extras are ignored. A field
            // absent from the extras is left out rather than sent empty.
            if (ticket.hasExtra(field)) {
                val value = ticket.extras[field]
                // A SensitiveValue is unwrapped, so its inner value goes into the query instead of
                // the wrapper.
                builder.append(field, if (value is SensitiveValue) value.value else value)
            }
        }
        return builder
    }

    override fun prepare() {
        context.syncService.loadProfile(ticket.workspaceId, 2)
    }

    override fun onResponse(response: ApiResponse) {
        val profile = context.mapper.readValue(response.body, WorkspaceProfile::class.java)
        context.database.upsertProfile(profile)
        context.database.updateUserProfile(context.accountStore.userId, profile)
    }
}
