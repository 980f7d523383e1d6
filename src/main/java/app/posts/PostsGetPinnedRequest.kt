/*
 * Fetches the pinned threads of the ticket's channel and stores each as synced. A thread counts as
 * new when no row with its model id exists before its upsert. Receivers get no extras.
 */
package app.posts

import android.content.Intent
import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/** "sync.posts_get_pinned": threads/get of the channel's pinned threads; each is stored, new ones as new. */
class PostsGetPinnedRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/get") {

    override fun createBuilder(): UrlBuilder =
        UrlBuilder.of("channel_id", ticket.channelId).append("is_pinned", 1)

    override fun onResponse(response: ApiResponse) {
        val posts = context.mapper.readValue(response.body, Array<Post>::class.java)
        for (post in posts) {
            // The lookup must come before upsertPost; run after it, the thread would always look
            // stored already.
            val isNew = CursorReader.readFirstRecord(context.database.queryPostsByIds(post.modelId)) == null
            context.database.upsertPost(post, isNew, SendStatus.SYNCED)
        }
    }

    override fun fillIntent(intent: Intent) {}
}
