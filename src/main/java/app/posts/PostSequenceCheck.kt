package app.posts

import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.DependencyProvider
import app.sync.SyncTicket
import de.ApiResponse

/**
 * The threads/getone reply step of "sync.posts_get_one_check_breaking_sequence" and "sync.posts_get_one_with_comments":
 * stores the post (as new when no row holds it) and tells whether it breaks the sequence (it sits in the inbox).
 */
internal class PostSequenceCheck {
    var postId = 0L
    var isBreakingSequence = false
    var isNewPost = false

    fun handleResponse(context: DependencyProvider, ticket: SyncTicket, response: ApiResponse) {
        val post = context.mapper.readValue(response.body, Post::class.java)
        ticket.channelId = post.channelId
        isBreakingSequence = post.inInbox && !post.archived
        isNewPost = CursorReader.readFirstRecord(context.database.queryPostsByIds(post.modelId)) == null
        context.database.upsertPost(post, isNewPost, SendStatus.SYNCED)
    }
}
