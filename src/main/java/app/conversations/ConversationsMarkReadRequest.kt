/*
 * Marks a conversation read on the server up to an object index. createBuilder reads the index
 * from the ticket and keeps it in a field, so it must run before prepare, which passes that field
 * to the database. The reply step rewrites the workspace's second data version, after passing the
 * stored value through decodeVersionIfLegacy.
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

/** "sync.conversations_mark_read": conversations/mark_read up to the "object_index" extra. */
class ConversationsMarkReadRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/conversations/mark_read", false) {
    /**
     * Stays 0 until createBuilder runs.
     */
    private var objectIndex = 0L

    override fun createBuilder(): UrlBuilder {
        // Throws if the extra is missing or is not a Long.
        objectIndex = ticket.getExtra("object_index") as Long
        return UrlBuilder.of("conversation_id", ticket.conversationId).append("obj_index", objectIndex)
    }

    override fun prepare() {
        val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionTwo(ticket.workspaceId))
        context.database.markConversationUnread(ticket.workspaceId, ticket.conversationId, objectIndex,
            decodeVersionIfLegacy(version), ModelState.SYNCED)
    }

    override fun onResponse(response: ApiResponse) {
        val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionTwo(ticket.workspaceId))
        context.database.upsertDataVersionTwo(ticket.workspaceId, decodeVersionIfLegacy(version))
    }

    override fun fill(intent: Intent) {
        intent.putExtra("extras.conversation_id", ticket.conversationId)
    }
}
