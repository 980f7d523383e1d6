/*
 * Downloads one post by ID and then requests its comments. createBodyBuilder stores the ticket and
 * post ID on a per-task PostsGetOneCheckBreakingSequenceDelegate. handleResponse first hands the
 * response to that delegate, and putTaskExtras later reads the delegate's values. After the
 * delegate runs, the post ID is taken out of the workspace's savedIds list under the
 * syncManagerState lock.
 */
package com.zallano.engine.sync.task.posts

import android.content.Intent
import com.zallano.api.ApiResponse
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.DownloadTask
import com.zallano.engine.sync.task.posts.util.PostsGetOneCheckBreakingSequenceDelegate

class PostsGetOneWithCommentsTask(ticket: SyncTicket) : DownloadTask(ticket, "/v3.9/threads/getone") {

    /**
     * Carries state from createBodyBuilder through handleResponse to putTaskExtras.
     */
    val breakingSequenceDelegate = PostsGetOneCheckBreakingSequenceDelegate()

    override fun handleResponse(response: ApiResponse) {
        val context = taskContext
        val syncManager = context.syncManager

        breakingSequenceDelegate.handleResponse(context, response)

        // Remove the loaded post ID from the saved IDs.
        val syncManagerState = context.syncManagerState
        val workspaceId = ticket.workspaceId
        val postId = ticket.postId

        // Uses the same lock PostsGetSavedIdsTask holds when it writes savedIds. With no workspace
        // state or no list nothing changes, and remove drops only the first matching ID.
        synchronized(syncManagerState) {
            val workspaceState = syncManagerState.workspaceStates[workspaceId]
            if (workspaceState != null) {
                val savedIds = workspaceState.savedIds?.toMutableList()
                if (savedIds != null) {
                    savedIds.remove(postId)
                    workspaceState.savedIds = savedIds.toLongArray()
                }
            }
        }

        syncManager.loadComments(ticket.workspaceId, ticket.channelId,
            ticket.postId, 3)
    }

    override fun putTaskExtras(intent: Intent) {
        intent.putExtra("extras.post_id", breakingSequenceDelegate.sequenceId)
        intent.putExtra("extras.from_inbox", breakingSequenceDelegate.isBreakingSequence)
        intent.putExtra("extras.breaking_sequence", breakingSequenceDelegate.isNewPost)
    }

    override fun createBodyBuilder(): BodyBuilder? {
        // The delegate needs the ticket and sequenceId before handleResponse runs, and the
        // request's id is read back from it.
        breakingSequenceDelegate.ticket = ticket
        breakingSequenceDelegate.sequenceId = ticket.postId
        return BodyBuilder.with("id", breakingSequenceDelegate.sequenceId)
    }

}
