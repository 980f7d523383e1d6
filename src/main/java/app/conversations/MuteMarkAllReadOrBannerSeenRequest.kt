/*
 * Serves three endpoints, chosen by the type passed to the constructor. The type picks the path,
 * the URL parameters, the prepare step, the reply step and the intent extra. Type 0 mutes and type
 * 1 marks all threads of a channel read. Any value other than 0 or 1 takes the banner path.
 */
package app.conversations

import android.content.Intent
import app.database.CursorReader
import app.model.Conversation
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import com.zallano.model.ModelState
import de.ApiResponse

/**
 * Three actions by type: 0 "sync.conversations_mute" (conversations/mute for the "mute" extra's minutes),
 * 1 "sync.posts_mark_all_read" (threads/mark_all_read of a channel), 2 "sync.mark_banner_seen" (banners/mark_as_seen
 * of the "key" extra, which reloads the session user).
 */
class MuteMarkAllReadOrBannerSeenRequest(ticket: SyncTicket, private val type: Int) : SimpleRequest(
    ticket,
    when (type) {
        0 -> "/v3.9/conversations/mute"
        1 -> "/v3.9/threads/mark_all_read"
        else -> "/v3.9/banners/mark_as_seen"
    },
    false
) {

    override fun createBuilder(): UrlBuilder = when (type) {
        // Throws if the "mute" extra is missing or is not an Int. The banner branch likewise needs
        // a String under "key".
        0 -> UrlBuilder.of("id", ticket.conversationId).append("minutes", ticket.getExtra("mute") as Int)
        1 -> UrlBuilder.of("workspace_id", ticket.workspaceId).append("channel_id", ticket.channelId)
        else -> UrlBuilder.of("name", ticket.getExtra("key") as String)
    }

    override fun prepare() {
        // Type 1 has no prepare step.
        when (type) {
            0 -> context.database.updateConversationMute(ticket.workspaceId, ticket.conversationId, 0L, ModelState.SYNCED)
            2 -> context.syncService.loadSession(2, null)
        }
    }

    override fun onResponse(response: ApiResponse) {
        when (type) {
            0 -> {
                // Type 0 stores the mutedUntil from the server's reply in place of the 0 that
                // prepare writes.
                val conversation = context.mapper.readValue(response.body, Conversation::class.java)
                context.database.updateConversationMute(ticket.workspaceId, ticket.conversationId,
                    conversation.mutedUntil, ModelState.SYNCED)
            }
            1 -> {
                val version = CursorReader.readFirstLongOrZero(context.database.queryDataVersionOne(ticket.workspaceId))
                context.database.upsertDataVersionOne(ticket.workspaceId, decodeVersionIfLegacy(version))
            }
        }
    }

    override fun fill(intent: Intent) {
        // Only type 0 adds an extra.
        if (type == 0) intent.putExtra("extras.conversation_id", ticket.conversationId)
    }
}
