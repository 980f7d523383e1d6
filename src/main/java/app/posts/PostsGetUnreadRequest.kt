package app.posts

import android.content.Intent
import app.request.BaseRequest
import app.request.DependencyProvider
import app.sync.InitialLoadStore
import app.sync.SyncTicket
import app.sync.UrlBuilder
import app.util.SyncUtils
import com.zallano.db.DbMapper
import com.zallano.model.PostUnreadData
import de.ApiResponse

/**
 * "sync.posts_get_unread": threads/get_unread of the workspace. On the first load, once the channels are in too, the
 * threads of every channel are loaded, the channels with unread threads first.
 */
class PostsGetUnreadRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/threads/get_unread") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)

    override fun onResponse(response: ApiResponse) {
        val context = context
        val unreadData = context.mapper.readValue(response.body, PostUnreadData::class.java)
        context.database.upsertPostUnreads(ticket.workspaceId, unreadData.data, unreadData.version)
        val store = context.initialLoadStore
        val workspaceId = ticket.workspaceId
        synchronized(store) {
            val state = store.loadStates[workspaceId]
            if (state != null && !store.isUnreadLoaded(workspaceId)) {
                state.unreadStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[8], true)
                store.onChannelsInitiated(workspaceId) { SyncUtils.syncUnreads(context, workspaceId) }
            }
        }
    }

    override fun fillIntent(intent: Intent) {}
}
