/*
 * Fetches the unread data for a workspace's conversations and stores it along with its version.
 * The first time this completes for a workspace, it sets the unreads-loaded flag and registers the
 * same conversation-sync callback used by the conversation list task.
 */
package com.zallano.engine.sync.task.conversations

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.SyncTaskUtils
import com.zallano.model.ConversationUnreadData

class ConversationsGetUnreadTask(task: SyncTicket) : DownloadTask(task, "/v3.9/conversations/get_unread") {

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.of("workspace_id", ticket.workspaceId)
    }

    override fun handleResponse(response: ApiResponse) = taskContext.run {
        // The TypeReference lets Jackson read the body into ConversationUnreadData.
        val unreadData: ConversationUnreadData = objectMapper.readValue(
            response.body, object : TypeReference<ConversationUnreadData>() {})

        // The data and its version are stored together in one call.
        dbAdapter.upsertConversationUnreads(ticket.workspaceId, unreadData.data, unreadData.version)

        val state = syncManagerState
        val workspaceId = ticket.workspaceId
        val onInit: () -> Unit = { SyncTaskUtils.syncConversations(taskContext, ticket.workspaceId) }
        // Uses the same monitor as the conversation list task, so the two tasks' flag checks and
        // callback registrations do not interleave.
        synchronized(state) {
            // Mark conversation unreads as loaded only once per workspace
            if (!state.isConversationUnreadsLoaded(workspaceId)) {
                // If the workspace has no state entry, the flag stays unset but the callback is
                // still registered.
                state.workspaceStates.get(workspaceId)?.conversationUnreadsLoaded = true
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
