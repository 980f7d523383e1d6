/*
 * Mutes a post on the server for a number of minutes taken from the ticket extras. applyLocally
 * writes mutedUntil 0 together with the normalized stored version and SYNCED. handleResponse
 * overwrites mutedUntil with the server's value and the same kind of version. Both paths set the
 * model state themselves, so applyModelState does nothing.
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
import com.zallano.model.SensitiveValue
import com.zallano.util.VersionUtils

class PostsMuteTask(ticket: SyncTicket) : DependentTask(ticket, "/v3.9/threads/mute", false) {

    override fun applyLocally() {
        // readLongOrZero gives 0 when the post has no stored version.
        val postVersion = DbMapper.readLongOrZero(taskContext.dbAdapter
            .queryPostVersionsByIds(ticket.postId))

        taskContext.dbAdapter.updatePostMutedUntil(ticket.workspaceId,
            ticket.channelId, ticket.postId, 0L,
            VersionUtils.normalizeVersion(postVersion), ModelState.SYNCED)
    }

    override fun handleResponse(response: ApiResponse) {
        // Only mutedUntil is used from the returned post, and the version comes from the local
        // row.
        val post = taskContext.objectMapper
            .readValue(response.body, Post::class.java)

        val postVersion = DbMapper.readLongOrZero(taskContext.dbAdapter
            .queryPostVersionsByIds(ticket.postId))

        taskContext.dbAdapter.updatePostMutedUntil(ticket.workspaceId,
            ticket.channelId, ticket.postId, post.mutedUntil,
            VersionUtils.normalizeVersion(postVersion), ModelState.SYNCED)
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", ticket.postId)
    }

    override fun createBodyBuilder(): BodyBuilder = BodyBuilder.create().apply {
        // The value may be wrapped in SensitiveValue and is unwrapped before the cast. A missing
        // value or one that is not an Int makes the cast throw.
        var mute = ticket.extras["mute"]
        if (mute is SensitiveValue) {
            mute = mute.value
        }
        val minutes = mute as Int
        addParam("id", ticket.postId)
        addParam("minutes", minutes)
    }

    override fun applyModelState(state: ModelState) {
        // This task already applies the model state within its own body.
    }

}
