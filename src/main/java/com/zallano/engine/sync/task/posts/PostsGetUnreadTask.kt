/*
 * Fetches the workspace's unread post data and stores it with its version. If unreads are not yet
 * marked loaded for the workspace, it sets the flag and registers channel unread syncing through
 * runOnChannelsInitiated. The check, the flag and the registration all sit inside one synchronized
 * block on syncManagerState.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.model.PostUnreadData

class PostsGetUnreadTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/threads/get_unread") {

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val postUnreadData = context.objectMapper
            .readValue<PostUnreadData>(response.body!!, object : TypeReference<PostUnreadData>() {})

        context.dbAdapter.upsertPostUnreads(ticket.workspaceId,
            postUnreadData.data, postUnreadData.version)

        val syncManagerState = context.syncManagerState
        val workspaceId = ticket.workspaceId

        synchronized(syncManagerState) {
            if (!syncManagerState.isUnreadLoaded(workspaceId)) {
                syncManagerState.workspaceStates[workspaceId]?.unreadLoaded = true

                // The block captures taskContext and ticket and runs whenever
                // runOnChannelsInitiated invokes it, which may be later.
                syncManagerState.runOnChannelsInitiated(workspaceId) {
                    SyncTaskUtils.syncChannelUnreads(taskContext, ticket.workspaceId)
                }
            }
        }
    }

    override fun putTaskExtras(intent: Intent) { }

    /**
     * !! turns a null from BodyBuilder.with into an exception.
     */
    override fun createBodyBuilder() = BodyBuilder.with("workspace_id", ticket.workspaceId)!!

}
