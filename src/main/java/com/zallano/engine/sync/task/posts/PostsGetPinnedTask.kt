/*
 * Fetches the pinned posts of the ticket's channel and upserts each one as SYNCED. Before each
 * upsert it queries by the post's ID, so the second upsertPost argument is true only for posts
 * with no stored row yet.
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

class PostsGetPinnedTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/threads/get") {

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val dbAdapter = context.dbAdapter

        // response.body!! throws if the response has no body.
        context.objectMapper
            .readValue<List<Post>>(response.body!!, object : TypeReference<List<Post>>() {})
            .forEach { post ->
                dbAdapter.upsertPost(post,
                    !DbMapper.hasRows(dbAdapter.queryPostById(post.modelId)), ModelState.SYNCED)
            }
    }

    /**
     * Nothing is added to the result intent.
     */
    override fun putTaskExtras(intent: Intent) { }

    override fun createBodyBuilder() = BodyBuilder.create().apply {
        addParam("channel_id", ticket.channelId)
        addParam("is_pinned", 1)
    }

}
