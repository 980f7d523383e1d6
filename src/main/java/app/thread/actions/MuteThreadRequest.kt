/*
 * Sends a request that mutes a thread for a number of minutes and keeps the local post's mute
 * value in step. `prepare` runs before sending and writes a mute value of 0 locally with status
 * SYNCED. `onResponse` parses the returned `Post` and stores its `mutedUntil`. Both write paths
 * reread the post version and pass it through `decodeVersionIfLegacy`.
 */
package app.thread.actions

import android.content.Intent
import de.ApiResponse
import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import com.zallano.model.SensitiveValue

class MuteThreadRequest(ticket: SyncTicket) :
    SimpleRequest(ticket, "/v3.9/threads/mute", false) {
    override fun applyModelState(state: SendStatus) {}
    override fun createBuilder(): UrlBuilder {
        // The "mute" extra may arrive wrapped in `SensitiveValue`; it is unwrapped before use.
        var mute = ticket.extras["mute"]
        if (mute is SensitiveValue) {
            mute = mute.value
        }
        // Throws if the extra is missing or not an `Int`.
        val minutes = mute as Int
        val builder = UrlBuilder(null)
        // Query parameters are the post id and the mute duration in minutes.
        builder.append("id", ticket.postId)
        builder.append("minutes", minutes)
        return builder
    }

    override fun prepare() {
        val version = CursorReader.readFirstLongOrZero(
            context.repository().queryPostVersions(ticket.postId)
        )
        context.repository().updatePostMute(
            ticket.workspaceId, ticket.channelId,
            ticket.postId,
            0, version.decodeVersionIfLegacy(), SendStatus.SYNCED
        )
    }

    override fun onResponse(response: ApiResponse) {
        val post = context.objectMapper().readValue(response.body, Post::class.java)
        // The version is read again at response time rather than reused from `prepare`.
        val version = CursorReader.readFirstLongOrZero(
            context.repository().queryPostVersions(ticket.postId)
        )
        context.repository().updatePostMute(
            ticket.workspaceId, ticket.channelId,
            ticket.postId,
            post.mutedUntil, version.decodeVersionIfLegacy(), SendStatus.SYNCED
        )
    }

    override fun fillIntent(intent: Intent) {
        // Only the post id is placed on the intent, under "extras.post_id".
        intent.putExtra("extras.post_id", ticket.postId)
    }
}
