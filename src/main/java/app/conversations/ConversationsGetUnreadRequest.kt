/*
 * Fetches the workspace's unread conversation data and stores it with its version. It then sets
 * the unreads flag of the first load under the InitialLoadStore lock and hands syncConversations
 * to the store. syncConversations splits the workspace's active conversations: each unread one
 * gets a MessagesGetNewTask on the sync executor, starting from its stored unread index, and the
 * rest go to syncService.loadMessages.
 */
package app.conversations

import android.content.Intent
import app.request.BaseRequest
import app.request.DependencyProvider
import app.sync.InitialLoadStore
import app.sync.MessagesGetNewTask
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.db.DbMapper
import com.zallano.model.ConversationUnreadData
import de.ApiResponse

/**
 * "sync.conversations_get_unread": conversations/get_unread of the workspace. On the first load, once the
 * conversations are in too, the new messages of the unread conversations are loaded, then the last ones of the rest.
 */
class ConversationsGetUnreadRequest(ticket: SyncTicket) : BaseRequest(ticket, "/v3.9/conversations/get_unread") {

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("workspace_id", ticket.workspaceId)

    override fun onResponse(response: ApiResponse) {
        val context = context
        val unreadData = context.mapper.readValue(response.body, ConversationUnreadData::class.java)
        // The reply's data and its version are written together for the ticket's workspace.
        context.database.upsertConversationUnreads(ticket.workspaceId, unreadData.data, unreadData.version)
        val store = context.initialLoadStore
        val workspaceId = ticket.workspaceId
        synchronized(store) {
            val state = store.loadStates[workspaceId]
            // If there is no load state, nothing more happens for this workspace. The flag check
            // makes the hand-off happen only once per workspace.
            if (state != null && !store.isConversationUnreadsLoaded(workspaceId)) {
                state.conversationUnreadsStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[14], true)
                store.onConversationsInitiated(workspaceId) { syncConversations(context, workspaceId) }
            }
        }
    }

    override fun fillIntent(intent: Intent) {}
}

/** The first load's step once conversations and their unreads are in (ConversationsGetRequest runs it too). */
internal fun syncConversations(context: DependencyProvider, workspaceId: Long) {
    val syncService = context.syncService
    val conversations = DbMapper.readConversations(context.database.queryActiveConversations(workspaceId))
    val iterator = conversations.listIterator()
    // Uses an iterator so unread conversations can be removed while looping. This needs the list
    // from DbMapper.readConversations to support removal.
    while (iterator.hasNext()) {
        val conversation = iterator.next()
        if (conversation.unread) {
            val lastMessageId = DbMapper.readLong(context.database.queryConversationUnreadIndexes(conversation.modelId))
            // Example: unread conversation 17, whose stored unread index reads 340, gets a task
            // named "loadNewMessages: 17/2/340".
            syncService.executor.execute(MessagesGetNewTask("loadNewMessages: ${conversation.modelId}/2/$lastMessageId",
                syncService, 2, conversation.workspaceId, conversation.modelId, lastMessageId))
            iterator.remove()
        }
    }
    // Only the conversations still in the list after the loop reach here, which means the ones
    // that are not unread.
    for (conversation in conversations) {
        syncService.loadMessages(conversation.workspaceId, conversation.modelId, 3)
    }
}
