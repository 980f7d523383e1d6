/*
 * Moves a thread to the channel named by the ticket's channel_id_destination extra. createBuilder
 * copies the source and destination into fields. prepare then moves the stored post locally with
 * its current version and queues a breaking-sequence check of the post. The post the reply returns
 * is stored as synced. prepare relies on the fields createBuilder sets, so createBuilder must run
 * first.
 */
package app.posts

import android.content.Intent
import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.SimpleRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.extensions.decodeVersionIfLegacy
import de.ApiResponse

/** "sync.posts_move_to_channel": threads/move_to_channel to the "channel_id_destination" extra. */
class PostsMoveToChannelRequest(ticket: SyncTicket) : SimpleRequest(ticket, "/v3.9/threads/move_to_channel", false) {
    private var channelId = 0L
    private var destinationChannelId = 0L

    override fun createBuilder(): UrlBuilder {
        channelId = ticket.channelId
        // The cast throws when the extra is missing or is not a Long.
        destinationChannelId = ticket.getExtra("channel_id_destination") as Long
        return UrlBuilder.of("id", ticket.postId).append("to_channel", destinationChannelId)
    }

    override fun prepare() {
        // Reads 0 when the post has no version row.
        val version = CursorReader.readFirstLongOrZero(context.database.queryPostVersions(ticket.postId))
        context.database.movePostToChannel(ticket.workspaceId, ticket.postId, channelId, destinationChannelId, false,
            decodeVersionIfLegacy(version), SendStatus.SYNCED)
        context.syncService.loadPostCheckBreakingSequence(ticket.workspaceId, ticket.channelId, ticket.postId, 2)
    }

    override fun onResponse(response: ApiResponse) {
        val post = context.mapper.readValue(response.body, Post::class.java)
        // The post counts as new when no row with the returned model id exists before the upsert.
        val isNew = CursorReader.readFirstRecord(context.database.queryPostsByIds(post.modelId)) == null
        context.database.upsertPost(post, isNew, SendStatus.SYNCED)
    }

    override fun fill(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }
}
