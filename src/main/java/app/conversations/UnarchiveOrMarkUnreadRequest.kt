package app.conversations

import android.content.Intent
import app.database.CursorReader
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import com.zallano.model.ModelState
import de.ApiResponse

/**
 * Two actions by type: 0 "sync.conversations_unarchive" (conversations/unarchive), 1 "sync.posts_mark_unread"
 * (threads/mark_unread from the "object_index" extra).
 */
class UnarchiveOrMarkUnreadRequest(ticket: SyncTicket, private val type: Int) : SimpleRequest(
    ticket, if (type == 0) "/v3.9/conversations/unarchive" else "/v3.9/threads/mark_unread", false
) {

    override fun createBuilder(): UrlBuilder = if (type == 0) {
        UrlBuilder.of("id", ticket.conversationId)
    } else {
        UrlBuilder.of("thread_id", ticket.postId).append("obj_index", ticket.getExtra("object_index") as Long)
    }

    override fun prepare() {
        if (type == 0) {
            context.database.updateConversationArchived(ticket.workspaceId, ticket.conversationId, true, ModelState.SYNCED)
        } else {
            val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionOne(ticket.workspaceId))
            context.database.markPostAsRead(ticket.workspaceId, ticket.channelId, ticket.postId,
                decodeVersionIfLegacy(version), ModelState.SYNCED)
        }
    }

    override fun onResponse(response: ApiResponse) {
        if (type == 1) {
            val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionOne(ticket.workspaceId))
            context.database.upsertDataVersionOne(ticket.workspaceId, decodeVersionIfLegacy(version))
        }
    }

    override fun fill(intent: Intent) {
        if (type == 0) {
            intent.putExtra("extras.conversation_id", ticket.conversationId)
        } else {
            intent.putExtra("extras.post_id", ticket.postId)
        }
    }
}
