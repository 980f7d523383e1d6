/*
 * Sends a pin request for the ticket's post. applyLocally writes the pinned fields, the normalized
 * stored version and SYNCED in one call. handleResponse rewrites only the version, so the pinned
 * fields stay as applyLocally left them. Model state is already written there, so applyModelState
 * does nothing.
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

class PostsPinTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/pin", false) {

    override fun applyLocally() {
        // readLongOrZero gives 0 when the post has no stored version.
        val postVersion = DbMapper.readLongOrZero(taskContext.dbAdapter
            .queryPostVersionsByIds(ticket.postId))

        taskContext.dbAdapter.updatePostPinned(ticket.workspaceId,
            ticket.channelId, ticket.postId, false, null,
            VersionUtils.normalizeVersion(postVersion), ModelState.SYNCED)
    }

    override fun handleResponse(response: ApiResponse) {
        val postVersion = DbMapper.readLongOrZero(taskContext.dbAdapter
            .queryPostVersionsByIds(ticket.postId))

        // The response body is never read, and only the local version is written again.
        taskContext.dbAdapter.updatePostVersion(ticket.postId,
            VersionUtils.normalizeVersion(postVersion))
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }

    /**
     * !! throws if BodyBuilder.with returns null.
     */
    override fun createBodyBuilder(): BodyBuilder = BodyBuilder
        .with("id", ticket.postId)!!

    override fun applyModelState(state: ModelState) {
        // This task already applies the model state within its own body.
    }

}
