/*
 * Reads post data from the local database and turns broadcast sync events into change events for
 * one post list. Queries go through postDao, which is looked up from the service locator on each
 * access, and each read runs inside withContext. The mark-read and mark-unread calls hand the work
 * to an action object and wait for a sync event that isPost matches to the same workspace, channel
 * and post. observe subscribes to a fixed set of event types and wraps the stream in ObserveFlow,
 * whose collector filters first by workspace and then by type, channel and tracked post ids.
 */
package app.repo

import app.database.ChatRepository
import app.database.CursorReader
import app.database.DatabaseHelper
import app.events.ChangeEvent
import app.events.Repository
import com.zallano.model.Draft
import app.model.Post
import app.model.PostSnippetBundle
import app.model.SendStatus
import app.sync.SyncService
import app.util.extensions.channelId
import app.util.extensions.postId
import app.util.extensions.tempId
import app.util.extensions.workspaceId
import broadcast.BroadcastManager
import broadcast.SyncEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import app.events.Result
import app.locator.ServiceLocator

class PostRepository(
    locator: ServiceLocator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

    /**
     * All three locator fields hold the same locator passed to the constructor; they differ only
     * in which getter reads them.
     */
    private val serviceLocator: ServiceLocator = locator
    private val postLocator: ServiceLocator = locator
    private val cacheLocator: ServiceLocator = locator

    /**
     * Resolved through the locator on every read rather than stored, so each query below does its
     * own lookup.
     */
    private val postDao: ChatRepository
        get() = postLocator.get(ChatRepository::class.java)

    /**
     * Also looked up on each access; the companion's threadDao passes it to the mark actions.
     */
    private val threadDao: SyncService
        get() = cacheLocator.get(SyncService::class.java)

    /** Marks the post read and waits for its "sync.posts_mark_read" ticket (the body is PostMarkReadAction). */
    @Suppress("UNCHECKED_CAST")
    suspend fun markRead(workspaceId: Long, channelId: Long, objectIndex: Long, postId: Long): Result<Unit> =
        waitResult("sync.posts_mark_read", matcher = { it.isPost(workspaceId, channelId, postId) }) {
            (PostMarkReadAction(this@PostRepository, workspaceId, channelId, objectIndex, postId, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }

    /** Marks the post unread and waits for its "sync.posts_mark_unread" ticket (the body is PostMarkUnreadAction). */
    @Suppress("UNCHECKED_CAST")
    suspend fun markUnread(workspaceId: Long, channelId: Long, objectIndex: Long, postId: Long): Result<Unit> =
        waitResult("sync.posts_mark_unread", matcher = { it.isPost(workspaceId, channelId, postId) }) {
            (PostMarkUnreadAction(this@PostRepository, workspaceId, channelId, objectIndex, postId, null) as suspend CoroutineScope.() -> Unit).invoke(this)
        }

    /**
     * Matcher for the ticket wait: an event counts only when its workspace, channel and post ids
     * all equal the requested ones, so a ticket for another post in the same channel does not end
     * the wait.
     */
    private fun SyncEvent.isPost(workspaceId: Long, channelId: Long, postId: Long) =
        this.workspaceId == workspaceId && this.channelId == channelId && this.postId == postId

    companion object {
        /** The sync service of a repository, as the Java bodies of its mark actions read it. */
        @JvmStatic fun threadDao(repository: PostRepository): SyncService = repository.threadDao
        /**
         * Gives the mark actions the ChatRepository in the same way threadDao gives them the sync
         * service, resolving it again on each call.
         */
        @JvmStatic fun postDao(repository: PostRepository): ChatRepository = repository.postDao
    }

    suspend fun getActiveParticipatedIdSet(workspaceId: Long, currentUserId: Long): Set<Long> {
        return withContext(coroutineContext) {
            // Each row of the unarchived-participant query is read as one id, so repeated ids
            // collapse in the returned set.
            CursorReader.readLongSet(postDao.queryUnarchivedParticipantPosts(workspaceId, currentUserId))
        }
    }

    suspend fun getDraftList(workspaceId: Long): List<Draft> {
        return withContext(coroutineContext) {
            // Selects drafts rows for this workspace whose post_id is not -1 and whose comment_id
            // is -1, newest last_updated first, with all columns.
            CursorReader.readProfileList(
                DatabaseHelper.query(
                    postDao.database,
                    "drafts",
                    null,
                    """
        drafts.workspace_id=$workspaceId 
        AND drafts.post_id!=-1 
        AND drafts.comment_id=-1
        """,
                    orderBy = "drafts.last_updated DESC"
                )
            )
        }
    }

    suspend fun getList(ids: LongArray): List<Post> {
        return withContext(coroutineContext) {
            // Ids are spread into a vararg query; the result is a list, whereas getMap reads the
            // same query into a map keyed by id.
            CursorReader.readRecordList(postDao.queryPostsByIds(*ids))
        }
    }

    suspend fun getMap(ids: LongArray): Map<Long, Post> {
        return withContext(coroutineContext) {
            CursorReader.readRecordMapById(postDao.queryPostsByIds(*ids))
        }
    }

    suspend fun getMentionedIdSet(workspaceId: Long): Set<Long> {
        return withContext(coroutineContext) {
            CursorReader.readLongSet(postDao.queryPostUnreadsWithMentions(workspaceId))
        }
    }

    /**
     * Runs three separate queries over the same ids, one per SendStatus, and returns them in the
     * order waiting, sending, failed; an id in none of these states appears in no set.
     */
    suspend fun getModelStateSets(
        workspaceId: Long,
        postIds: LongArray
    ): Triple<Set<Long>, Set<Long>, Set<Long>> {
        return withContext(coroutineContext) {
            val waitingIds =
                CursorReader.readLongSet(postDao.queryPostModelStatesByIds(workspaceId, postIds, SendStatus.WAITING))
            val sendingIds =
                CursorReader.readLongSet(postDao.queryPostModelStatesByIds(workspaceId, postIds, SendStatus.SENDING))
            val failedIds =
                CursorReader.readLongSet(postDao.queryPostModelStatesByIds(workspaceId, postIds, SendStatus.FAIL))
            Triple(waitingIds, sendingIds, failedIds)
        }
    }

    suspend fun getSnippetMap(ids: LongArray): Map<Long, PostSnippetBundle> {
        return withContext(coroutineContext) {
            CursorReader.readMessageMapById(postDao.querySnippetCommentsByPosts(ids))
        }
    }

    suspend fun getUnreadIdSet(workspaceId: Long): Set<Long> {
        return withContext(coroutineContext) {
            CursorReader.readLongSet(postDao.queryPostUnreadIdsByWorkspace(workspaceId))
        }
    }

    /**
     * Each of the 23 subscribed types has a branch in changeFor; a type added here without a
     * branch makes collection throw IllegalArgumentException once such an event arrives for this
     * workspace.
     */
    fun observe(workspaceId: Long, channelId: Long, postIdSet: Set<Long>): Flow<ChangeEvent> {
        val flow = serviceLocator.get(BroadcastManager::class.java).subscribe(
            "/v3.9/threads/add",
            "/v3.9/threads/clear_unread",
            "/v3.9/threads/follow",
            "/v3.9/threads/get",
            "/v3.9/threads/get_unread",
            "/v3.9/threads/getone",
            "/v3.9/threads/mark_all_read",
            "/v3.9/threads/mark_read",
            "/v3.9/threads/mark_unread",
            "/v3.9/threads/move_to_channel",
            "/v3.9/threads/mute",
            "/v3.9/threads/pin",
            "/v3.9/threads/remove",
            "/v3.9/threads/save",
            "/v3.9/threads/unfollow",
            "/v3.9/threads/unmute",
            "/v3.9/threads/unpin",
            "/v3.9/threads/unsave",
            "/v3.9/threads/update",
            "channel_updated",
            "draft_updated",
            "workspace_updated",
            "model_state_changed"
        )
        // Nothing is filtered until the returned flow is collected; each collect starts a new
        // collection of the subscription flow.
        return ObserveFlow(flow, workspaceId, postIdSet, channelId)
    }

    /**
     * A cold Flow that forwards collection to the source through ObserveCollector, which maps each
     * SyncEvent to at most one ChangeEvent.
     */
    private class ObserveFlow(
        private val source: Flow<SyncEvent>,
        private val workspaceId: Long,
        private val postIdSet: Set<Long>,
        private val channelId: Long
    ) : Flow<ChangeEvent> {

        override suspend fun collect(collector: FlowCollector<ChangeEvent>) {
            source.collect(ObserveCollector(collector, workspaceId, postIdSet, channelId))
        }

        private class ObserveCollector(
            private val collector: FlowCollector<ChangeEvent>,
            private val workspaceId: Long,
            private val postIdSet: Set<Long>,
            private val channelId: Long
        ) : FlowCollector<SyncEvent> {

            override suspend fun emit(value: SyncEvent) {
                val event = changeFor(value)
                // A null from changeFor means the event does not concern this list and is dropped.
                if (event != null) collector.emit(event)
            }

            private fun changeFor(event: SyncEvent): ChangeEvent? {
                // The workspace check comes first, so events from other workspaces are dropped
                // before the type dispatch and never reach the throwing else branch.
                if (event.workspaceId() != workspaceId) return null
                return when (event.type) {
                    "/v3.9/threads/add" -> {
                        // Maps a temporary id to the server id only for tracked posts; with
                        // postIdSet {5}, tempId 5 and postId 900 this yields IdChanged(5, 900).
                        if (event.tempId() !in postIdSet) null
                        else ChangeEvent.IdChanged(event.tempId(), event.postId())
                    }

                    "/v3.9/threads/getone" -> {
                        // A tracked post is updated from any channel; an untracked one counts only
                        // when it is in this channel and extras.breaking_sequence is false, and
                        // that extra is read only after the channel matches.
                        if (event.postId() in postIdSet) ChangeEvent.Updated(event.postId())
                        else if (event.channelId() != channelId || event.data["extras.breaking_sequence"] as Boolean) null
                        else ChangeEvent.Updated(event.postId())
                    }

                    "/v3.9/threads/get" -> {
                        // A list fetch for this channel yields Empty regardless of which posts it
                        // carried.
                        if (event.channelId() != channelId) null
                        else ChangeEvent.Empty.INSTANCE
                    }

                    "channel_updated" -> {
                        // With extras.unread_updated true the event resets by channel; otherwise
                        // it updates a tracked post without checking the channel.
                        if (event.data["extras.unread_updated"] as Boolean) {
                            val eventChannelId = event.data["extras.channel_id"]
                            // The is Long check means a missing or non-Long channel id never
                            // matches this channel.
                            if (eventChannelId is Long && channelId == eventChannelId) {
                                ChangeEvent.Reset.INSTANCE
                            } else if (channelId == -11L || channelId == -10L) {
                                // Channels -11 and -10 reset whichever channel the event is for
                                ChangeEvent.Reset.INSTANCE
                            } else {
                                null
                            }
                        } else {
                            if (event.postId() !in postIdSet) null
                            else ChangeEvent.Updated(event.postId())
                        }
                    }

                    "/v3.9/threads/clear_unread",
                    "/v3.9/threads/mark_read",
                    "/v3.9/threads/mark_all_read",
                    "/v3.9/threads/mark_unread",
                    "/v3.9/threads/get_unread" -> {
                        // Unread-state changes reset the list for any channel or post once the
                        // workspace matches.
                        ChangeEvent.Reset.INSTANCE
                    }

                    "model_state_changed",
                    "draft_updated",
                    "/v3.9/threads/unpin",
                    "/v3.9/threads/pin",
                    "/v3.9/threads/mute",
                    "/v3.9/threads/unmute",
                    "/v3.9/threads/save",
                    "/v3.9/threads/unsave",
                    "/v3.9/threads/update",
                    "/v3.9/threads/move_to_channel",
                    "/v3.9/threads/follow",
                    "/v3.9/threads/unfollow",
                    "/v3.9/threads/remove" -> {
                        // These per-post changes need both a matching channel and a tracked post;
                        // a tracked post reported under another channel is ignored.
                        if (event.channelId() != channelId) null
                        else if (event.postId() !in postIdSet) null
                        else ChangeEvent.Updated(event.postId())
                    }

                    "workspace_updated" -> {
                        // Uses the same channel rule as the unread branch of channel_updated, but
                        // with no extras.unread_updated check.
                        val eventChannelId = event.data["extras.channel_id"]
                        if (eventChannelId is Long && channelId == eventChannelId) {
                            ChangeEvent.Reset.INSTANCE
                        } else if (channelId == -11L || channelId == -10L) {
                            // Channels -11 and -10 reset whichever channel the event is for
                            ChangeEvent.Reset.INSTANCE
                        } else {
                            null
                        }
                    }

                    else -> throw IllegalArgumentException("Unexpected message: $event.")
                }
            }
        }
    }
}
