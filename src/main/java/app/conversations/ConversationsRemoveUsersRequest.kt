/*
 * Sends conversations/remove_users and keeps the ids from the ticket's "user_ids" extra in a field
 * that prepare reads, so createBuilder must run first. Before it runs, the field is empty, and the
 * signed-in user is never found in it.
 */
package app.conversations

import android.content.Intent
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.model.ModelState
import de.ApiResponse

/**
 * "sync.conversations_remove_users": conversations/remove_users with the "user_ids" extra. Removing oneself reloads
 * the conversation; the reply reloads the users a guest sees.
 */
class ConversationsRemoveUsersRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/conversations/remove_users", false) {
    private var userIds = LongArray(0)

    override fun createBuilder(): UrlBuilder {
        userIds = ticket.getExtra("user_ids") as LongArray
        // contentToString gives the bracketed list form: ids 3 and 8 become "[3, 8]".
        return UrlBuilder.of("id", ticket.conversationId).append("user_ids", userIds.contentToString())
    }

    override fun prepare() {
        if (context.accountStore.userId in userIds) {
            context.syncService.loadConversation(ticket.workspaceId, ticket.conversationId, null, 2)
        } else {
            context.database.addConversationUsers(ticket.workspaceId, ticket.conversationId, userIds, ModelState.SYNCED)
        }
    }

    override fun onResponse(response: ApiResponse) {
        // Reloads with the signed-in user's id, whichever ids were removed.
        context.syncService.loadUsersForGuest(ticket.workspaceId, context.accountStore.userId, null, 2)
    }

    override fun fill(intent: Intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId)
    }
}
