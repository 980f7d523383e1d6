/*
 * Fetches one thread and passes the response to a PostSequenceCheck. It then drops the post id
 * from the workspace's pending saved ids in the initial load store and queues a load of the
 * thread's comments. createBuilder must run first, because it hands the post id to the check that
 * handleResponse and fillIntent read.
 */
package app.posts

import android.content.Intent
import app.request.BaseRequest
import app.sync.InitialLoadStore
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/**
 * "sync.posts_get_one_with_comments": threads/getone, then the post's comments; the post leaves the workspace's list
 * of saved ids still waiting to be loaded.
 */
class PostsGetOneWithCommentsRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/getone") {
    private val sequenceCheck = PostSequenceCheck()

    override fun createBuilder(): UrlBuilder {
        sequenceCheck.postId = ticket.postId
        return UrlBuilder.of("id", sequenceCheck.postId)
    }

    override fun onResponse(response: ApiResponse) {
        sequenceCheck.handleResponse(context, ticket, response)
        val store = context.initialLoadStore
        // The store is locked so that reading, filtering and writing the list happen as one step.
        // PostsGetSavedIdsRequest writes the same list under the same lock.
        synchronized(store) {
            val state = store.loadStates[ticket.workspaceId]
            // This is the same property slot that PostsGetSavedIdsRequest writes the pending ids
            // under.
            val savedIds = state?.savedIds?.getValue(state, InitialLoadStore.WorkspaceLoadState.properties[18]) as LongArray?
            if (state != null && savedIds != null) {
                // Example: ids [4, 7, 9] with post 7 leave [4, 9], and every copy of the id is
                // removed. A missing state or list leaves the store untouched.
                state.savedIds.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[18],
                    savedIds.filter { it != ticket.postId }.toLongArray())
            }
        }
        context.syncService.loadComments(ticket.workspaceId, ticket.channelId, ticket.postId, 3)
    }

    override fun fillIntent(intent: Intent) {
        // This is the id that createBuilder copied into the check.
        intent.putExtra("extras.post_id", sequenceCheck.postId)
        intent.putExtra("extras.from_inbox", sequenceCheck.isBreakingSequence)
        intent.putExtra("extras.breaking_sequence", sequenceCheck.isNewPost)
    }
}
