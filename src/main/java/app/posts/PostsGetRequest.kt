/*
 * Loads a channel's threads 20 at a time. For the old action, createBuilder asks only for threads
 * older than the oldest stored one that does not break sequence. onResponse stores the page,
 * records in the channel options where paging stands and, on a plain load, queues comment loads
 * and the unread threads the page lacked. fillIntent reads the three fields those steps set, so it
 * must follow onResponse.
 */
package app.posts

import android.content.Intent
import app.database.CursorReader
import app.model.Post
import app.model.SendStatus
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.util.millisToSeconds
import de.ApiResponse

/**
 * "sync.posts_get" and "sync.posts_get_old": threads/get of a channel, 20 at a time (the old ones before the oldest
 * stored thread that is not out of sequence). A first load also fetches the comments of each thread and the unread
 * threads the page missed.
 */
class PostsGetRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/get") {
    /**
     * Stays null for the plain action, so no older_than_ts is sent.
     */
    private var lastUpdated: Long? = null
    private var channelInit = false
    private var noOldData = false

    override fun createBuilder(): UrlBuilder {
        if ("sync.posts_get_old" == ticket.action) {
            // With no matching row this reads 0, and older_than_ts is then sent as 0.
            lastUpdated = CursorReader.readFirstLongOrZero(context.database.query("posts", arrayOf("last_updated"),
                "posts.channel_id=? AND posts.breaks_sequence=0", arrayOf(ticket.channelId.toString()),
                orderBy = "posts.last_updated", limit = 1))
        }
        val builder = UrlBuilder.of("filter_by", "everyone")
        // The stored time is in milliseconds but is sent in seconds.
        lastUpdated?.let { builder.append("older_than_ts", millisToSeconds(it)) }
        return builder.append("limit", 20).append("channel_id", ticket.channelId)
    }

    override fun onResponse(response: ApiResponse) {
        val database = context.database
        val posts = context.mapper.readValue(response.body, Array<Post>::class.java)
        for (post in posts) {
            database.upsertPost(post, false, SendStatus.SYNCED)
        }
        // A short page means nothing older is left: 20 threads keep paging open, while 19 close
        // it.
        noOldData = posts.size < 20
        val workspaceId = ticket.workspaceId
        val channelId = ticket.channelId
        // -1 marks the end of paging. Otherwise the page's smallest lastUpdated time is stored;
        // for example, 1000 and 500 store 500.
        val oldestLastUpdated = if (noOldData) -1L else posts.minByOrNull { it.lastUpdated.time }?.lastUpdated?.time
        database.upsertChannelOptions(workspaceId, channelId, oldestLastUpdated)
        if ("sync.posts_get" == ticket.action) {
            channelInit = true
            val insertedIds = posts.map { it.modelId }
            // Unread threads of the channel that this page did not hold are fetched one by one
            // with their comments.
            CursorReader.readLongArray(database.queryPostUnreadsByChannel(channelId))
                .filter { it !in insertedIds }
                .forEach { context.syncService.loadPostWithComments(workspaceId, channelId, it, 3) }
            insertedIds.forEach { context.syncService.loadComments(workspaceId, channelId, it, 4) }
        }
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.channel_id", ticket.channelId)
        intent.putExtra("extras.channel_init", channelInit)
        intent.putExtra("extras.channel_no_old_data", noOldData)
    }
}
