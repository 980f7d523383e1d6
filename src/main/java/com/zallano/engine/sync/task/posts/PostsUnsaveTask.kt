/*
 * Sends a thread-unsave request for the ticket's post id and updates the stored post row. It
 * follows the save task with the saved flag inverted: applyLocally writes saved as true with state
 * SYNCED, and handleResponse only rewrites the version.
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

class PostsUnsaveTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/unsave", false) {

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }

    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.of("id", ticket.postId)
    }

    override fun applyModelState(state: ModelState) {
        // Nothing
    }

    override fun applyLocally() {
        // Both paths take the version from the database's current value for this post, passed
        // through normalizeVersion.
        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        context.dbAdapter.updatePostSaved(ticket.workspaceId, ticket.channelId, ticket.postId,
                true, VersionUtils.normalizeVersion(version), ModelState.SYNCED)
    }

    override fun handleResponse(response: ApiResponse) {
        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        context.dbAdapter.updatePostVersion(ticket.postId, VersionUtils.normalizeVersion(version))
    }
}
