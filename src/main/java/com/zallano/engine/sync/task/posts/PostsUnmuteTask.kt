/*
 * Sends a thread-unmute request for the ticket's post and records the post's muted-until value
 * locally. applyLocally writes back the value already stored for the post, while handleResponse
 * takes the value from the post the server returns. Both paths pair it with the normalized current
 * version and mark the row SYNCED.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.util.VersionUtils

class PostsUnmuteTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/unmute", false) {

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.of("id", ticket.postId)
    }

    override fun applyModelState(state: ModelState) {
    }

    override fun applyLocally() {
        DbMapper.readPost(context.dbAdapter.queryPostsByIds(ticket.postId)).let {
            // A missing post row, or one with no muted-until value, falls back to 0L.
            val mutedUntil = it?.mutedUntil ?: 0L
            val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
            val version = DbMapper.readLongOrZero(cursor)
            context.dbAdapter.updatePostMutedUntil(ticket.workspaceId, ticket.channelId,
                    ticket.postId, mutedUntil,
                    VersionUtils.normalizeVersion(version), ModelState.SYNCED)
        }
    }

    override fun handleResponse(response: ApiResponse) {
        // Unlike the save and unpin tasks, this task parses the response body, and a body that
        // does not map to a Post makes readValue throw before any database write.
        val post = context.objectMapper.readValue(response.body, Post::class.java)

        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        context.dbAdapter.updatePostMutedUntil(ticket.workspaceId, ticket.channelId,
                ticket.postId, post.mutedUntil,
                VersionUtils.normalizeVersion(version), ModelState.SYNCED)
    }
}
