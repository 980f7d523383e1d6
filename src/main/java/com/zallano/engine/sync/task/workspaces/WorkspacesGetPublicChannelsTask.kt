/*
 * Refreshes the public channels of one workspace that the user has not joined. The reply is parsed
 * and tagged with the session user id through setUserIdFilterAll. It is then filtered to channels
 * whose isJoined is false. Next, the stored unjoined channels and their channels_users rows are
 * deleted, the filtered list is written as SYNCED and the workspace's public channels are marked
 * loaded. Joined channels in the reply are not written here.
 */
package com.zallano.engine.sync.task.workspaces

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.util.DatabaseUtils
import com.zallano.util.ModelUtils

/**
 * Downloads all workspace's public channels.
 */
internal class WorkspacesGetPublicChannelsTask(ticket: SyncTicket) :
        DownloadTask(ticket, "/v3.9/workspaces/get_public_channels") {

    @Throws(Exception::class)
    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val channels = context.objectMapper.readValue(response.body, object : TypeReference<List<Channel>>() {})

        with(ModelUtils) { channels.setUserIdFilterAll(context.sessionStorage.userId) }

        val notJoined = ArrayList<Channel>()
        for (channel in channels) {
            if (!channel.isJoined) {
                notJoined.add(channel)
            }
        }

        // Remove not joined channels first
        val adapter = context.dbAdapter
        val workspaceId = ticket.workspaceId
        val db = adapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            val writable = db.writable
            // The ids are read before the delete, because afterwards the query would find none;
            // they select which channels_users rows to remove.
            val channelIds = DbMapper.readIdArray(
                db.query("channels", arrayOf("_id"), "workspace_id=$workspaceId AND joined=0"))
            // Only rows with joined=0 go, so stored joined channels of the workspace stay
            // untouched.
            writable.delete("channels", "workspace_id=$workspaceId AND joined=0")
            writable.delete("channels_users", "channel_id IN(" + DatabaseUtils.joinIds(channelIds) + ")")
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }

        // Write public channels to database as "notJoined"
        context.dbAdapter.upsertChannels(notJoined, ModelState.SYNCED)

        // Set public channels loaded
        context.syncManagerState.markPublicChannelsLoaded(ticket.workspaceId)
    }

    override fun putTaskExtras(intent: Intent) {
        // empty
    }

    override fun createBodyBuilder(): BodyBuilder? {
        return BodyBuilder.with("id", ticket.workspaceId)
    }

}
