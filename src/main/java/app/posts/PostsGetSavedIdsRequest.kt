/*
 * Asks for up to 500 saved thread ids of the workspace as a bare id list and keeps those with no
 * stored post. These become the workspace's pending saved ids in the initial load store. Each is
 * then queued for loading with its comments under channel id -10, the id fillIntent also reports,
 * and the saved status is set.
 */
package app.posts

import android.content.Intent
import app.database.CursorReader
import app.request.BaseRequest
import app.sync.InitialLoadStore
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/**
 * "sync.posts_get_saved_ids": threads/get of the ids of the workspace's saved threads. The ones not stored yet wait in
 * the workspace's load state and are loaded with their comments.
 */
class PostsGetSavedIdsRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/get") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("limit", 500).append("workspace_id", ticket.workspaceId)
        .append("is_saved", 1).append("as_ids", true)

    override fun onResponse(response: ApiResponse) {
        val newPostIds = context.mapper.readValue(response.body, LongArray::class.java)
            .filter { CursorReader.readFirstRecord(context.database.queryPostsByIds(it)) == null }
        val store = context.initialLoadStore
        synchronized(store) {
            val state = store.loadStates[ticket.workspaceId]
            // Replaces any earlier list. With no state for the workspace nothing is written, yet
            // the loads below still run.
            state?.savedIds?.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[18], newPostIds.toLongArray())
        }
        // These loads are queued outside the lock; PostsGetOneWithCommentsRequest removes each id
        // from the list as its post arrives.
        for (postId in newPostIds) {
            context.syncService.loadPostWithComments(ticket.workspaceId, -10L, postId, 2)
        }
        synchronized(store) {
            val state = store.loadStates[ticket.workspaceId]
            // The status is set only while isSavedIdsLoaded is false, so a repeated response
            // leaves it alone.
            if (state != null && !state.isSavedIdsLoaded) {
                state.savedStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[10], true)
            }
        }
    }

    override fun fillIntent(intent: Intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId)
        intent.putExtra("extras.channel_id", -10L)
    }
}
