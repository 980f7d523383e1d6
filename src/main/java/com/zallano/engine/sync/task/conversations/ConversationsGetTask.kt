/*
 * Fetches up to 50 of a workspace's conversations, newest first by the "DESC" order, and stores
 * them as synced. The first time this completes for a workspace, it sets the workspace's loaded
 * flag and registers a callback that syncs its conversations.
 */
package com.zallano.engine.sync.task.conversations

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.model.Conversation
import com.zallano.model.ModelState

open class ConversationsGetTask(task: SyncTicket) : DownloadTask(task, "/v3.9/conversations/get") {

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.create().apply {
            addParam("workspace_id", ticket.workspaceId)
            addParam("limit", 50)
            addParam("order_by", "DESC")
        }
    }

    override fun handleResponse(response: ApiResponse) = taskContext.run {
        val conversations: Array<Conversation> = objectMapper.readValue(response.body, Array<Conversation>::class.java)
        dbAdapter.upsertConversations(conversations, ModelState.SYNCED)

        val state = syncManagerState
        val workspaceId = ticket.workspaceId
        // The lambda is only handed to runOnConversationsInitiated; when it runs is up to the
        // shared state.
        val onInit: () -> Unit = { SyncTaskUtils.syncConversations(taskContext, ticket.workspaceId) }
        // Locking the shared state keeps the check, the flag write and the callback registration
        // together against other code locking the same object, such as the unread task.
        synchronized(state) {
            // Mark conversations as loaded only once per workspace
            if (!state.isConversationsLoaded(workspaceId)) {
                // If the workspace has no state entry, the flag stays unset but the callback is
                // still registered.
                state.workspaceStates.get(workspaceId)?.conversationsLoaded = true
                state.runOnConversationsInitiated(workspaceId, onInit)
            }
        }
        Unit
    }

    /**
     * No extras are added to the result intent.
     */
    override fun putTaskExtras(intent: Intent) = Unit
}
