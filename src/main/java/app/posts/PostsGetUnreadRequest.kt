package app.posts

import android.content.Intent
import app.request.BaseRequest
import app.request.DependencyProvider
import app.sync.InitialLoadStore
import app.sync.SyncTicket
import app.sync.UrlBuilder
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
                store.onChannelsInitiated(workspaceId) { syncChannelUnreads(context, workspaceId) }
            }
        }
    }

    override fun fillIntent(intent: Intent) {}

    private fun syncChannelUnreads(context: DependencyProvider, workspaceId: Long) {
        val unreadChannelIds = DbMapper.readIdArray(context.database.query("post_unreads", arrayOf("channel_id"),
            "workspace_id=?", arrayOf(workspaceId.toString()))).toHashSet()
        for (id in unreadChannelIds) {
            context.syncService.loadPosts(workspaceId, id, null, 2)
            context.syncService.loadPinnedPosts(workspaceId, id, 2)
        }
        for (channel in DbMapper.readChannels(context.database.queryActiveChannels(workspaceId))) {
            if (channel.modelId !in unreadChannelIds) {
                context.syncService.loadPosts(workspaceId, channel.modelId, null, 3)
                context.syncService.loadPinnedPosts(workspaceId, channel.modelId, 3)
            }
        }
    }
}
