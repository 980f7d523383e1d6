/*
 * Reads channel records from the local chat store and turns workspace sync events into channel
 * change events. The read methods each switch to the repository's coroutine context before
 * querying, then convert the returned cursor. observe subscribes to a fixed list of channel event
 * types and wraps the stream in ChannelUpdateFlow. ChannelUpdateFlow hands every event to an
 * UpdateCollector, which keeps only events for this workspace and the watched channel ids.
 */
package app.repo

import app.database.ChatRepository
import app.database.CursorReader
import app.locator.ServiceLocator
import app.events.ChangeEvent
import app.events.Repository
import app.model.Channel
import app.util.extensions.getChannelId
import app.util.extensions.getPostId
import app.util.extensions.getTempId
import app.util.extensions.getWorkspaceId
import broadcast.BroadcastManager
import broadcast.SyncEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ChannelRepository(private val locator : ServiceLocator, coroutineContext : CoroutineContext)
    : Repository(locator, coroutineContext) {

    private val serviceLocator : ServiceLocator = locator
    /**
     * Both getters look the service up again on every access instead of caching it.
     */
    private val channelStore get() = locator.getService(ChatRepository::class.java)
    private val api get() = serviceLocator.getService(BroadcastManager::class.java)

    /**
     * Runs the joined-channels query on the repository's context and keys each channel by its id.
     */
    suspend fun getAllJoinedMap(workspaceId : Long): Map<Long, Channel> { return withContext(coroutineContext) {
        CursorReader.readItemMapById(channelStore.queryJoinedChannels(workspaceId))
    }}

    /**
     * The id set is spread into a vararg array, so the query receives every requested id at once.
     */
    suspend fun getMap(ids: Set<Long>): Map<Long, Channel> { return withContext(coroutineContext) {
        CursorReader.readItemMapById(channelStore.queryChannelsByIds(*ids.toLongArray()))
    }}

    /**
     * The options query result is reduced to one nullable Long by CursorReader.
     */
    suspend fun getOldestLastUpdate(workspaceId: Long, channelId: Long): Long? { return withContext(coroutineContext) {
        CursorReader.readFirstNullableLong(channelStore.queryChannelOptions(workspaceId, channelId))
    }}

    // Turns channel sync events of the workspace into change events for the given channels.
    fun observe(workspaceId: Long, channelIdSet: Set<Long>): Flow<ChangeEvent> =
        ChannelUpdateFlow(api.subscribe("/v3.9/channels/add", "/v3.9/channels/add_user",
            "/v3.9/channels/add_users", "/v3.9/channels/archive", "/v3.9/channels/get", "/v3.9/channels/getone",
            "/v3.9/channels/remove", "/v3.9/channels/remove_user", "/v3.9/channels/remove_users",
            "/v3.9/channels/unarchive", "/v3.9/channels/update", "channel_updated",
            "model_state_changed"), workspaceId, channelIdSet)

    /**
     * Nothing is subscribed until collect is called, and each collect wraps the same supply in a
     * new UpdateCollector.
     */
    private class ChannelUpdateFlow(private val supply : Flow<SyncEvent>, private val workspaceId: Long,
                                    private val channelIdSet: Set<Long>) : Flow<ChangeEvent> {

        override suspend fun collect(collector : FlowCollector<ChangeEvent>) {
            supply.collect(UpdateCollector(collector, workspaceId, channelIdSet))
        }

        private class UpdateCollector(private val collector : FlowCollector<ChangeEvent>, private val workspaceId: Long,
                                      private val channelIdSet: Set<Long>) : FlowCollector<SyncEvent> {

            /**
             * A null message means the event is dropped, so the downstream collector sees only
             * matching events.
             */
            override suspend fun emit(value : SyncEvent) {
                val message : ChangeEvent? = when {
                    // The workspace is checked before the type, so events from another workspace
                    // are dropped even when their type is not handled below.
                    value.getWorkspaceId() != workspaceId -> null
                    else -> when(value.type) {
                        "channel_updated" -> if(value.getPostId() == -1L && channelIdSet
                                .contains(value.getChannelId()))
                            ChangeEvent.Updated(value.getChannelId()) else null
                        "/v3.9/channels/add" -> if(channelIdSet.contains(value.getTempId()))
                            ChangeEvent.IdChanged(value.getTempId(), value.getChannelId())
                        else null
                        "/v3.9/channels/get" -> ChangeEvent.Empty.INSTANCE
                        "/v3.9/channels/add_user", "/v3.9/channels/archive", "/v3.9/channels/getone",
                        "/v3.9/channels/add_users", "model_state_changed", "/v3.9/channels/remove",
                        "/v3.9/channels/update", "/v3.9/channels/unarchive", "/v3.9/channels/remove_users",
                        "/v3.9/channels/remove_user" -> if(channelIdSet.contains(value.getChannelId()))
                            ChangeEvent.Updated(value.getChannelId()) else null
                        else -> throw(IllegalArgumentException("Unexpected message: $value."))
                    }
                }

                // Forwarding happens in the same emit call, so the upstream flow waits until the
                // downstream collector has handled the message.
                if (message != null) { collector.emit(message) }
            }
        }
    }

}
