/*
 * Turns a ticket into a thread-save request keyed by the ticket's post id, and updates the stored
 * post row on both the local path and the response path. Each path first reads the post's current
 * stored version and normalizes it before writing it back, so neither write uses anything from the
 * response.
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

class PostsSaveTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/save", false) {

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
        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        // Stores saved as false with state SYNCED, scoped by workspace, channel and post id.
        context.dbAdapter.updatePostSaved(ticket.workspaceId, ticket.channelId, ticket.postId,
                false, VersionUtils.normalizeVersion(version), ModelState.SYNCED)
    }

    override fun handleResponse(response: ApiResponse) {
        val cursor = context.dbAdapter.queryPostVersionsByIds(ticket.postId)
        val version = DbMapper.readLongOrZero(cursor)
        context.dbAdapter.updatePostVersion(ticket.postId, VersionUtils.normalizeVersion(version))
    }
}
