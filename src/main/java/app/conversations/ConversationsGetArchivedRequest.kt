package app.conversations

import android.content.Intent
import app.model.Conversation
import app.model.SendStatus
import app.request.BaseRequest
import app.sync.InitialLoadStore
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/**
 * "sync.conversations_get_archived": conversations/get of the workspace's 50 latest archived conversations. On the
 * first load their last messages are fetched too and the workspace's archived conversations count as loaded.
 */
class ConversationsGetArchivedRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/conversations/get") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId).append("limit", 50)
        .append("order_by", "DESC").append("archived", 1)

    override fun onResponse(response: ApiResponse) {
        val conversations = context.mapper.readValue(response.body, Array<Conversation>::class.java)
        for (conversation in conversations) {
            context.database.upsertConversation(conversation, SendStatus.SYNCED)
        }
        val store = context.initialLoadStore
        if (!store.isArchivedConversationsLoaded(ticket.workspaceId)) {
            for (conversation in conversations) {
                context.syncService.loadMessages(conversation.workspaceId, conversation.modelId, 4)
            }
            synchronized(store) {
                val state = store.loadStates[ticket.workspaceId]
                if (state != null && !store.isArchivedConversationsLoaded(ticket.workspaceId)) {
                    state.archivedConversationsStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[16], true)
                }
            }
        }
    }

    override fun fillIntent(intent: Intent) {}
}
