/*
 * Sends a locally created workspace user to the server and moves the local rows over to the
 * server's id. createBodyBuilder must run first. It stores the temporary id from the ticket, reads
 * that user's row and builds the request, or returns null when the row is gone. handleResponse
 * then re-keys the users and away_mode rows from the temporary id to the server id and stores the
 * returned user. applyLocally deletes both rows under the temporary id, so it also depends on
 * tempUserId being set.
 */
package com.zallano.engine.sync.task.workspace_users

import android.content.ContentValues
import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.User

internal open class WorkspaceUsersAddTask(ticket: SyncTicket) :
        DependentTask(ticket, "/v3.9/workspace_users/add", false) {

    /**
     * Temporary local id of the user. It is 0 until createBodyBuilder reads it from the ticket
     * extras.
     */
    private var tempUserId: Long = 0
    /**
     * Server-assigned id. It stays -1 until handleResponse parses a reply, and putTaskExtras sends
     * whatever value it holds.
     */
    private var userId: Long = -1

    override fun applyLocally() {
        val adapter = taskContext.dbAdapter
        val workspaceId = ticket.workspaceId
        val tempUserId = tempUserId
        val db = adapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            // Both tables are cleared by the temporary id, so the away_mode rows of this user are
            // removed together with the user row.
            writable.delete("users", "workspace_id=$workspaceId AND _id=$tempUserId")
            writable.delete("away_mode", "user_id=$tempUserId")
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }
    }

    override fun applyModelState(state: ModelState) {
        // no op
    }

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        val user = taskContext.objectMapper.readValue(response.body, User::class.java)
        userId = user.modelId

        // Replace the temporary user id with the one assigned by the server
        val db = taskContext.dbAdapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            val values = ContentValues()
            values.put("_id", user.modelId)
            // Both updates match on tempUserId before upsertUser runs, so the locally created rows
            // already carry the server id when the server's fields are written.
            writable.update("users", values, "_id=$tempUserId")
            val awayModeValues = ContentValues()
            awayModeValues.put("user_id", user.modelId)
            writable.update("away_mode", awayModeValues, "user_id=$tempUserId")
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        taskContext.dbAdapter.upsertUser(ticket.workspaceId, user)
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.temp_id", tempUserId)
        intent.putExtra("extras.user_id", userId)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        // The cast throws if the extra is missing or is not a Long.
        tempUserId = ticket.getExtraValue("user_id") as Long

        val channelIds = ticket.getExtraValue("channel_ids") as LongArray?

        val user = DbMapper.readUser(
            taskContext.dbAdapter.queryUserInWorkspace(ticket.workspaceId, tempUserId))
            ?: return null

        // Example: null or an empty array leaves channel_ids out, while longArrayOf(3, 7) sends
        // "[3, 7]". For null, contentToString still yields "null", but the flag is false.
        val addToChannels = channelIds != null && channelIds.isNotEmpty()

        val builder = BodyBuilder.create()
        builder.addParam("id", ticket.workspaceId)
        builder.addEncoded("email", user.email)
        builder.addParam("user_type", user.userType)
        builder.addParamIf("channel_ids", channelIds.contentToString(), addToChannels)
        return builder
    }

}
