/*
 * Fetches one thread by the ticket's post id and stores it as synced and not new. Receivers learn
 * whether it sits in the inbox. fillIntent reads the flag that onResponse sets, so it only holds
 * once a response has been handled.
 */
package app.posts

import android.content.Intent
import app.model.Post
import app.model.SendStatus
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/** "sync.posts_get_one": threads/getone; the post is stored, and receivers learn whether it sits in the inbox. */
class PostsGetOneRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/getone") {
    /**
     * Stays false when no response was handled, so the intent then reports the thread as not in
     * the inbox.
     */
    private var fromInbox = false

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("id", ticket.postId)

    override fun onResponse(response: ApiResponse) {
        val post = context.mapper.readValue(response.body, Post::class.java)
        // An archived thread counts as out of the inbox even when inInbox is set.
        fromInbox = post.inInbox && !post.archived
        context.database.upsertPost(post, false, SendStatus.SYNCED)
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.channel_id", ticket.channelId)
        intent.putExtra("extras.post_id", ticket.postId)
        intent.putExtra("extras.from_inbox", fromInbox)
        // This request always reports false here.
        intent.putExtra("extras.breaking_sequence", false)
    }
}
