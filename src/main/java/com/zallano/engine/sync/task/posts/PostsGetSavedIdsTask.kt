/*
 * Fetches up to 500 saved post IDs for the workspace and keeps only those with no local row. It
 * stores those as the workspace's savedIds, replacing any earlier list, and requests a
 * post-with-comments load for each. It then sets savedIdsLoaded if it was not already set, under
 * the same lock.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.db.DbMapper
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask

class PostsGetSavedIdsTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/threads/get") {

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext

        // Example: the server returns [7, 8, 9] and only 8 is stored locally, so newPostIds is [7,
        // 9].
        val newPostIds = context.objectMapper
            .readValue(response.body, LongArray::class.java)
            .filterNot { DbMapper.hasRows(context.dbAdapter.queryPostById(it)) }

        val syncManagerState = context.syncManagerState
        val workspaceId = ticket.workspaceId

        synchronized(syncManagerState) {
            // If the workspace has no state entry, the safe call skips the write.
            syncManagerState.workspaceStates[workspaceId]?.savedIds =
                newPostIds.toLongArray()
        }

        for (postId in newPostIds) {
            // -10L is passed as the channel, the same value putTaskExtras sends as channel_id.
            context.syncManager.loadPostWithComments(ticket.workspaceId,
                -10L, postId, 2)
        }

        context.syncManagerState.apply {
            synchronized(this) {
                // The check and the set share one synchronized block, so no other holder of the
                // lock can change the flag in between.
                if (!isSavedIdsLoaded(workspaceId)) {
                    workspaceStates[workspaceId]?.savedIdsLoaded = true
                }
            }
        }
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.channel_id", -10L)
    }

    override fun createBodyBuilder() = BodyBuilder.create().apply {
        addParam("limit", 500)
        addParam("workspace_id", ticket.workspaceId)
        addParam("is_saved", 1)
        addParam("as_ids", true)
    }

}
