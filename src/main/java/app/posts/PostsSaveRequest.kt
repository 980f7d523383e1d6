/*
 * Saves a thread. prepare writes the saved state to the stored post with its current decoded
 * version before the call goes out. onResponse ignores the body; it reads the stored version again
 * and writes it back decoded. Receivers get only the post id.
 */
package app.posts

import android.content.Intent
import app.database.CursorReader
import app.model.SendStatus
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import de.ApiResponse

/** "sync.posts_save": threads/save with the post id; the local write comes first, the reply only re-stores the version. */
class PostsSaveRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/threads/save", false) {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("id", ticket.postId)

    override fun prepare() {
        val version = CursorReader.readFirstLongOrZero(context.database.queryPostVersions(ticket.postId))
        // Runs before the request is sent, so the local save is written before any reply.
        context.database.updatePostSaved(ticket.workspaceId, ticket.channelId, ticket.postId, false,
            decodeVersionIfLegacy(version), SendStatus.SYNCED)
    }

    override fun onResponse(response: ApiResponse) {
        // Only the local version row is used here, read as 0 when absent.
        val version = CursorReader.readFirstLongOrZero(context.database.queryPostVersions(ticket.postId))
        context.database.updatePostVersion(ticket.postId, decodeVersionIfLegacy(version))
    }

    override fun fill(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }
}
