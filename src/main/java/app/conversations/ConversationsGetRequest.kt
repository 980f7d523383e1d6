/*
 * Fetches the workspace's conversations and stores them as synced, then does this request's part
 * of the first load. Under the InitialLoadStore's lock it sets the workspace's conversations flag
 * once and hands syncConversations to the store. ConversationsGetUnreadRequest does the same with
 * its own flag.
 */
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
 * "sync.conversations_get": the workspace's active conversations (conversations/get, 50, newest first). On the first
 * load it marks them loaded, and once their unreads are in too, loads their messages (as ConversationsGetUnreadRequest).
 */
class ConversationsGetRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/conversations/get") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)
        .append("limit", 50).append("order_by", "DESC")

    override fun onResponse(response: ApiResponse) {
        // Copies the property into a local, so the reads below and the lambda use one provider.
        val context = context
        val conversations = context.mapper.readValue(response.body, Array<Conversation>::class.java)
        context.database.upsertConversations(conversations, SendStatus.SYNCED)
        val store = context.initialLoadStore
        val workspaceId = ticket.workspaceId
        // The twin request locks the same store, so this flag check and write cannot interleave
        // with its own.
        synchronized(store) {
            val state = store.loadStates[workspaceId]
            if (state != null && !store.isConversationsLoaded(workspaceId)) {
                state.conversationsStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[13], true)
                store.onConversationsInitiated(workspaceId) { syncConversations(context, workspaceId) }
            }
        }
    }

    override fun fillIntent(intent: Intent) {}
}
