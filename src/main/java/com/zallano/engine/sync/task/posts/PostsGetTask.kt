/*
 * Loads a page of at most 20 posts for a channel and upserts them in one locked transaction. For
 * the sync.posts_get_old action, createBodyBuilder first reads the oldest stored last_updated
 * among the channel's posts with breaks_sequence=0 and requests posts older than it.
 * handleResponse records in channel options either -1 for a short page or the page's smallest
 * lastUpdated. For sync.posts_get it also requests unread posts missing from the page and comments
 * for every received post. channelInit and noOldData are set there and read by putTaskExtras.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.util.DateUtils

class PostsGetTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/threads/get") {

    /**
     * Stays null unless the action is sync.posts_get_old, and while null no older_than_ts is sent.
     */
    var lastUpdated: Long? = null

    /**
     * Becomes true only after a sync.posts_get response.
     */
    var channelInit = false
    /**
     * A page shorter than the limit of 20 is taken to mean no older posts remain.
     */
    var noOldData = false

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val dbAdapter = context.dbAdapter

        val posts = context.objectMapper
            .readValue<Array<Post>>(response.body!!, object : TypeReference<Array<Post>>() {})

        val db = dbAdapter.db
        try {
            db.connection.lock()
            db.connection.beginTransaction()
            for (post in posts) {
                dbAdapter.upsertPost(post, false, ModelState.SYNCED)
            }
        } finally {
            db.connection.endTransaction()
            db.connection.unlock()
        }
        // Example: 12 posts arrive, so noOldData is true and -1 is stored. With 20 posts, the
        // smallest lastUpdated among them is stored instead.
        noOldData = posts.size < 20

        val workspaceId = ticket.workspaceId
        val channelId = ticket.channelId
        val lastUpdated = if (noOldData) -1L else posts.minByOrNull {
            it.lastUpdated.time
        }?.lastUpdated?.time

        dbAdapter.upsertChannelOptions(workspaceId, channelId, lastUpdated)

        if ("sync.posts_get" == ticket.action) {
            channelInit = true

            val insertedIds = posts.map { it.modelId }

            // Unread IDs already present in this page are skipped because those posts were just
            // upserted.
            val missingUnreadIds = DbMapper.readIdArray(dbAdapter
                .queryPostUnreadsByChannel(channelId))
                .filter { !insertedIds.contains(it) }

            missingUnreadIds.forEach {
                context.syncManager.loadPostWithComments(workspaceId,
                    channelId, it, 3)
            }

            insertedIds.forEach {
                context.syncManager.loadComments(workspaceId, channelId, it, 4)
            }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.channel_id", ticket.channelId)
        intent.putExtra("extras.channel_init", channelInit)
        intent.putExtra("extras.channel_no_old_data", noOldData)
    }

    override fun createBodyBuilder() = BodyBuilder.create().apply {
        // Determine last updated time if we are loading history.
        if ("sync.posts_get_old" == ticket.action) {
            val dbAdapter = taskContext.dbAdapter
            val channelId = ticket.channelId
            // The query sorts by last_updated in ascending order with limit 1, so it yields the
            // oldest stored time, or 0 when the channel has no matching row.
            lastUpdated = DbMapper.readLongOrZero(
                dbAdapter.db.query("posts", arrayOf("last_updated"), "posts.channel_id=$channelId " +
                    "AND posts.breaks_sequence=0", orderBy = "posts.last_updated", limit = 1))
        }

        addParam("filter_by", "everyone")
        // Milliseconds are converted to seconds, and the parameter is sent only when lastUpdated
        // is set.
        addParamIf("older_than_ts", lastUpdated?.let { DateUtils.millisToSeconds(it) }, lastUpdated != null)
        addParam("limit", 20)
        addParam("channel_id", ticket.channelId)
    }

}
