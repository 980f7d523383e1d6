/*
 * Fetches one workspace user, stores the row and reports which user and type it was. createBuilder
 * sets userId from the ticket's extras, onResponse parses the User2 and sets userType, and
 * fillIntent copies both into the result intent, so the fields hold -1 and null until those calls
 * have run. For the signed-in user only, the stored type is read and compared with the new one
 * before upsertUser replaces the row.
 */
package app.workspaceusers

import android.content.Intent
import app.database.CursorReader
import app.model.User2
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.model.SensitiveValue
import de.ApiResponse

/**
 * "sync.workspace_users_get_one": workspace_users/getone of the "user_id" extra. When the current user turns into or
 * out of a guest, the workspace's users and public channels are reloaded.
 */
class WorkspaceUsersGetOneRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/workspace_users/getone") {
    private var userId = -1L
    private var userType: String? = null

    override fun createBuilder(): UrlBuilder {
        val value = ticket.extras["user_id"]
        // A SensitiveValue is unwrapped first; a missing extra or one that is not a Long makes
        // this cast throw.
        userId = (if (value is SensitiveValue) value.value else value) as Long
        return UrlBuilder.of("id", ticket.workspaceId).append("user_id", userId)
    }

    override fun onResponse(response: ApiResponse) {
        val user = context.mapper.readValue(response.body, User2::class.java)
        userType = user.userType
        if (userId == context.accountStore.userId) {
            val oldUserType = CursorReader.readFirstString(context.database.queryUserType(ticket.workspaceId, userId))
            // Example: stored GUEST and new any other type, or the reverse, triggers the reloads;
            // a first fetch with no stored type, or two non-guest types, does not.
            val guestStatusChanged = oldUserType != null && oldUserType != userType &&
                (oldUserType == "GUEST" || userType == "GUEST")
            if (guestStatusChanged) {
                context.syncService.loadUsers(ticket.workspaceId, 2)
                context.syncService.loadWorkspacePublicChannels(ticket.workspaceId, null, 2)
            }
        }
        context.database.upsertUser(ticket.workspaceId, user)
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.user_id", userId)
        intent.putExtra("extras.user_type", userType)
    }
}
