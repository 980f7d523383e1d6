/*
 * Sends a thread-unpin request for the ticket's post and keeps the local post row in step.
 * applyLocally writes the pinned flag as true and reuses the stored pin time when the post has
 * one. handleResponse ignores the response body and only rewrites the post's normalized version.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DependentTask
import com.zallano.model.ModelState
import com.zallano.util.VersionUtils
import java.util.Date

class PostsUnpinTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/unpin", false) {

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
            val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
            val version = DbMapper.readLongOrZero(cursor)
            context.dbAdapter.updatePostPinned(ticket.workspaceId, ticket.channelId,
                    ticket.postId, true, it?.pinnedTimestamp ?: Date(),
                    VersionUtils.normalizeVersion(version), ModelState.SYNCED)
        }
    }

    override fun handleResponse(response: ApiResponse) {
        // The version comes from the database, not from the response.
        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        context.dbAdapter.updatePostVersion(ticket.postId, VersionUtils.normalizeVersion(version))
    }
}
