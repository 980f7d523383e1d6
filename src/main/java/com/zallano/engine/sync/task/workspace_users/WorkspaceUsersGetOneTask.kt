/*
 * Fetches one workspace user from the server and stores it. When the signed-in user gains or loses
 * guest status, it also reloads the workspace's users and public channels. createBodyBuilder must
 * run first because it sets userId. handleResponse compares userId with the session user, and
 * putTaskExtras reports it along with the returned user type.
 */
package com.zallano.engine.sync.task.workspace_users

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.SensitiveValue
import com.zallano.model.User

internal class WorkspaceUsersGetOneTask(
    ticket: SyncTicket
) : DownloadTask(ticket, "/v3.9/workspace_users/getone") {

    /**
     * Stays -1 until createBodyBuilder reads it from the ticket.
     */
    private var userId: Long = -1
    private var userType: String? = null

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        val context = taskContext

        val user = context.objectMapper.readValue(response.body, object : TypeReference<User>() {})

        userType = user.userType

        // The old type is read before upsertUser overwrites it; if the upsert ran first, no change
        // would ever be seen. Example: MEMBER to GUEST triggers both reloads, while ADMIN to
        // MEMBER, or no stored row (null), does not.
        if (userId == context.sessionStorage.userId) {
            val oldUserType = DbMapper.readFirstString(
                context.dbAdapter.queryUserType(ticket.workspaceId, userId))

            // The current user became a guest or stopped being one
            val guestStatusChanged = oldUserType != null
                && oldUserType != userType
                && (oldUserType == "GUEST" || userType == "GUEST")

            if (guestStatusChanged) {
                context.syncManager.loadUsers(ticket.workspaceId, 2)
                context.syncManager.loadWorkspacePublicChannels(ticket.workspaceId, null, 2)
            }
        }

        context.dbAdapter.upsertUser(ticket.workspaceId, user)
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.user_id", userId)
        intent.putExtra("extras.user_type", userType)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        var value = ticket.extras["user_id"]
        // The extra may arrive wrapped in SensitiveValue, so it is unwrapped before the cast,
        // which throws for anything but a Long.
        if (value is SensitiveValue) {
            value = value.value
        }
        userId = value as Long
        val builder = BodyBuilder.create()
        builder.addParam("id", ticket.workspaceId)
        builder.addParam("user_id", userId)
        return builder
    }

}
