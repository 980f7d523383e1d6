/*
 * Sends conversations/mark_unread for the ticket's conversation, reading the index straight from
 * the "object_index" extra in createBuilder. Unlike the mark-read request, it keeps no field, so
 * createBuilder and prepare need no call order. prepare and onResponse both read the workspace's
 * second data version and pass it through decodeVersionIfLegacy.
 */
package app.conversations

import android.content.Intent
import app.database.CursorReader
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import com.zallano.model.ModelState
import de.ApiResponse

/** "sync.conversations_mark_unread": conversations/mark_unread from the "object_index" extra. */
class ConversationsMarkUnreadRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/conversations/mark_unread", false) {

    override fun createBuilder(): UrlBuilder =
        UrlBuilder.of("conversation_id", ticket.conversationId).append("obj_index", ticket.getExtra("object_index") as Long)

    override fun prepare() {
        val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionTwo(ticket.workspaceId))
        context.database.markConversationRead(ticket.workspaceId, ticket.conversationId, decodeVersionIfLegacy(version),
            ModelState.SYNCED)
    }

    override fun onResponse(response: ApiResponse) {
        val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionTwo(ticket.workspaceId))
        context.database.upsertDataVersionTwo(ticket.workspaceId, decodeVersionIfLegacy(version))
    }

    /**
     * Adds only the conversation id to the intent.
     */
    override fun fill(intent: Intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId)
    }
}
