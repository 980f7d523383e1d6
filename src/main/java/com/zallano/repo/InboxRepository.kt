/*
 * Exposes inbox actions and queries for a workspace. Each write action passes waitResult an action
 * name, a filter over BroadcastMessage and a block that starts the matching SyncManager request.
 * Read queries run DbAdapter selects and turn the cursors into values with DbMapper. DbAdapter,
 * SyncManager and the other dependencies are resolved from the Locator at each use rather than
 * stored. ObserveMapNotNullFlow wraps a broadcast flow and turns messages for one workspace into
 * RepositoryEvent values, dropping those that map to nothing.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.melnolor.androist.arch.locator.Locator
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.SessionStorage
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.db.select
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.SyncManagerState
import com.zallano.model.Illustration
import com.zallano.model.InboxZeroContent
import com.zallano.model.InboxZeroMetadata
import com.zallano.model.InternalAppError
import com.zallano.repo.core.Repository
import com.zallano.repo.core.RepositoryEvent
import com.zallano.repo.core.Result
import com.zallano.util.darkFileName
import com.zallano.util.getChannelId
import com.zallano.util.getFromInbox
import com.zallano.util.getPostId
import com.zallano.util.getWorkspaceId
import com.zallano.util.lightFileName
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class InboxRepository(
        locator: Locator,
        repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {
    /**
     * All six locator fields refer to the constructor's Locator instance; the names only mark
     * which dependency each one is used to resolve.
     */
    private val dbLocator = locator
    private val jsonLocator = locator
    private val syncLocator = locator
    private val fileCacheLocator = locator
    private val syncStateLocator = locator
    private val sessionLocator = locator

    /**
     * The filter must match workspace, channel and post together, so a broadcast about another
     * post in the same channel is not accepted.
     */
    suspend fun markActive(workspaceId: Long, channelId: Long, postId: Long): Result =
            waitResult("sync.inbox_unarchive", MarkActiveFilter(workspaceId, channelId, postId)) {
                syncManager.markInboxPostUnarchive(workspaceId, channelId, postId, 1)
            }

    suspend fun markDone(workspaceId: Long, channelId: Long, postId: Long): Result =
            waitResult("sync.inbox_archive", MarkDoneFilter(workspaceId, channelId, postId)) {
                syncManager.markInboxPostArchive(workspaceId, channelId, postId, 1)
            }

    /**
     * Fails as a whole when any single workspace activation fails, and succeeds when there are no
     * workspaces at all, because awaitAll on an empty list yields no failures.
     */
    suspend fun activateNewInbox(): Result = withContext(coroutineContext) {
        // A null workspace list returns before any activation starts or the session is touched.
        val workspaceIds = syncStateLocator.getInstance<SyncManagerState>().getWorkspaceIds()
                ?: return@withContext Result.Failure(InternalAppError.instance)

        // One async activation starts per workspace, so all of them run while the session is being
        // updated below.
        val migrationTasks = workspaceIds.map { workspaceId ->
            async {
                waitResult("sync.inbox_activate",
                        predicate = ActivateNewInboxFilter(workspaceId)) {
                    syncManager.activateNewInbox(workspaceId)
                }
            }
        }

        // Add the new inbox feature flag to the current session.
        with(sessionLocator) {
            val sessionStorage = getInstance<SessionStorage>()
            val currentSession = getInstance<SessionStorage>().session
            // The flag is stored before the activations are awaited, so it stays in the session
            // even if one of them later fails.
            sessionStorage.setCurrentSession(
                    currentSession?.copy(
                            featureFlags = currentSession.featureFlags + "new_inbox"
                    )
            )
        }

        // For example, with workspaces 1 and 2 where only 2 fails, firstOrNull finds that Failure
        // and a generic InternalAppError failure replaces it.
        migrationTasks.awaitAll()
                .firstOrNull { it is Result.Failure }
                ?.let {
                    Result.Failure(InternalAppError.instance)
                } ?: Result.Success
    }

    suspend fun markAllDoneInInbox(workspaceId: Long): Result =
            waitResult("sync.inbox_archive_all", MarkAllDoneInInboxFilter(workspaceId)) {
                syncManager.markAllInboxPostArchive(workspaceId)
            }

    /**
     * Both page loads use the action name "sync.inbox_get", so only the channel id that each
     * filter checks (-11L here, -12L for done pages) tells their broadcasts apart.
     */
    suspend fun nextInboxPage(workspaceId: Long): Result =
            waitResult("sync.inbox_get", NextInboxPageFilter(workspaceId)) {
                syncManager.loadInboxPosts(workspaceId, 2)
            }

    suspend fun nextDonePage(workspaceId: Long): Result =
            waitResult("sync.inbox_get", NextDonePageFilter(workspaceId)) {
                syncManager.loadDonePosts(workspaceId, 2)
            }

    /**
     * Unlike the other sync calls, this one is not routed through waitResult, and the value
     * returned by SyncManager is passed straight back.
     */
    suspend fun loadInboxZeroMetadata(value: Int) =
            withContext(coroutineContext) {
                syncManager.loadInboxZeroMetadata(value, 2)
            }

    suspend fun markAllReadInInbox(workspaceId: Long): Result =
            waitResult("sync.inbox_mark_all_read", MarkAllReadInInboxFilter(workspaceId)) {
                syncManager.markAllReadInInbox(workspaceId)
            }

    /**
     * Selects done posts, which are archived but still in the inbox, updated at or after
     * oldestLastUpdate, newest first. With oldestLastUpdate 100, rows at 100 and 150 are returned
     * and a row at 99 is not.
     */
    suspend fun getDoneIdArray(workspaceId: Long, oldestLastUpdate: Long): LongArray =
            withContext(coroutineContext) {
                dbAdapter.database.select(
                        "posts",
                        arrayOf("posts._id"),
                        """
        posts.workspace_id=$workspaceId
        AND posts.archived=1
        AND posts.in_inbox=1
        AND posts.last_updated>=$oldestLastUpdate
        """,
                        orderBy = "posts.last_updated DESC"
                )
                        .let { cursor -> DbMapper.readIdArray(cursor) }
            }

    /**
     * Same time window as getDoneIdArray but for unarchived posts; grouping by _id keeps each post
     * id once in the array.
     */
    suspend fun getInboxIdArray(workspaceId: Long, oldestLastUpdate: Long): LongArray =
            withContext(coroutineContext) {
                dbAdapter.database.select(
                        "posts",
                        arrayOf("posts._id"),
                        """
        posts.workspace_id=$workspaceId
        AND posts.archived=0
        AND posts.in_inbox=1
        AND posts.last_updated>=$oldestLastUpdate
        """,
                        groupBy = "posts._id",
                        orderBy = "posts.last_updated DESC"
                )
                        .let { cursor -> DbMapper.readIdArray(cursor) }
            }

    /**
     * The count stays nullable, as read from the cursor by readNullableLong, rather than being
     * defaulted to zero.
     */
    suspend fun getInboxCount(workspaceId: Long): Long? =
            withContext(coroutineContext) {
                dbAdapter.queryInboxCount(workspaceId)
                        .let { cursor -> DbMapper.readNullableLong(cursor) }
            }

    /**
     * Returns null unless the stored "inbox_zero" metadata exists and both of its illustration
     * files are already in the file cache.
     */
    suspend fun getInboxZeroContent(): InboxZeroContent? = withContext(coroutineContext) {
        // The first string column of the metadata row is parsed as JSON into InboxZeroMetadata; a
        // missing row ends the method with null.
        val metadata = dbAdapter.queryMetadata("inbox_zero")
                .let { cursor -> DbMapper.readFirstString(cursor) }
                ?.let { content ->
                    jsonLocator.getInstance<ObjectMapper>()
                            .readValue<InboxZeroMetadata>(
                                    content,
                                    object : TypeReference<InboxZeroMetadata>() {}
                            )
                } ?: return@withContext null

        // Light and dark files must both be found; a single missing file makes the whole result
        // null instead of a partial illustration.
        val illustration = with(fileCacheLocator) {
            val light = getInstance<FileCacheManager>()
                    .findFile(metadata.lightFileName) ?: return@withContext null
            val dark = getInstance<FileCacheManager>()
                    .findFile(metadata.darkFileName) ?: return@withContext null
            Illustration(light, dark)
        }

        // Empty lines become null, so with line1 "" and line2 "Done" the title is null and the
        // description is "Done".
        InboxZeroContent(
                illustration = illustration,
                title = metadata.line1.takeIf(String::isNotEmpty),
                description = metadata.line2.takeIf(String::isNotEmpty)
        )
    }

    /**
     * True as soon as the unread query returns at least one row.
     */
    suspend fun hasUnreadInInbox(workspaceId: Long): Boolean = withContext(coroutineContext) {
        DbMapper.hasRows(
                dbAdapter.queryInboxPostUnreads(workspaceId)
        )
    }

    /**
     * Resolved through the locator on every access, so each call uses whatever instance is
     * registered at that moment.
     */
    private val dbAdapter: DbAdapter
        get() = dbLocator.getInstance()

    private val syncManager: SyncManager
        get() = syncLocator.getInstance()

    /**
     * Matches the same three ids as MarkDoneFilter; the two differ only in the action name they
     * are paired with.
     */
    private class MarkActiveFilter(
            private val workspaceId: Long,
            private val channelId: Long,
            private val postId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage): Boolean =
                msg.getWorkspaceId() == workspaceId &&
                        msg.getChannelId() == channelId &&
                        msg.getPostId() == postId
    }

    private class MarkDoneFilter(
            private val workspaceId: Long,
            private val channelId: Long,
            private val postId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage): Boolean =
                msg.getWorkspaceId() == workspaceId &&
                        msg.getChannelId() == channelId &&
                        msg.getPostId() == postId
    }

    /**
     * Accepts any broadcast from the workspace, so one filter instance serves only the activation
     * of that one workspace.
     */
    private class ActivateNewInboxFilter(
            private val workspaceId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage) = msg.getWorkspaceId() == workspaceId
    }

    private class MarkAllDoneInInboxFilter(
            private val workspaceId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage) = msg.getWorkspaceId() == workspaceId
    }

    private class MarkAllReadInInboxFilter(
            private val workspaceId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage) = msg.getWorkspaceId() == workspaceId
    }

    /**
     * Accepts only broadcasts whose channel id is -11L for this workspace.
     */
    private class NextInboxPageFilter(
            private val workspaceId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage) =
                msg.getWorkspaceId() == workspaceId && msg.getChannelId() == -11L
    }

    private class NextDonePageFilter(
            private val workspaceId: Long
    ) : (BroadcastMessage) -> Boolean {
        override fun invoke(msg: BroadcastMessage) =
                msg.getWorkspaceId() == workspaceId && msg.getChannelId() == -12L
    }

    /**
     * Maps each broadcast to at most one RepositoryEvent and forwards it downstream. ids limits
     * which archive and unarchive messages count.
     */
    private class ObserveMapNotNullCollector(
            private val collector: FlowCollector<RepositoryEvent>,
            private val workspaceId: Long,
            private val ids: Set<Long>
    ) : FlowCollector<BroadcastMessage> {
        override suspend fun emit(msg: BroadcastMessage) {
            // Messages from other workspaces are dropped before the action is examined.
            msg.takeIf { it.getWorkspaceId() == workspaceId }
                    ?.run {
                        // A null result from this when emits nothing, while an action not listed
                        // here throws IllegalArgumentException and ends the collection.
                        when (action) {
                            "channel_updated",
                            "/v3.9/threads/getone" -> {
                                // Channel and thread updates are forwarded only when the message
                                // is flagged as coming from the inbox.
                                if (getFromInbox()) {
                                    RepositoryEvent.Updated(getPostId())
                                } else {
                                    null
                                }
                            }

                            "inbox_updated" -> {
                                // The extra must be present as a Boolean; the unchecked cast
                                // throws for a missing or non-Boolean value.
                                val counterUpdated: Boolean = extras["extras.counter_updated"] as Boolean
                                // The counter flag is checked first, so a counter update gives
                                // Updated(-2L) even when the post id is -1L.
                                when {
                                    counterUpdated -> RepositoryEvent.Updated(-2L)
                                    // A post id of -1L turns the update into a full Reload rather
                                    // than a single-post update.
                                    getPostId() == -1L -> RepositoryEvent.Reload
                                    else -> RepositoryEvent.Updated(getPostId())
                                }
                            }

                            "/v3.9/inbox/archive",
                            "/v3.9/inbox/unarchive" -> {
                                // Archive and unarchive results matter only for posts in ids, so a
                                // post id outside the set is ignored.
                                if (ids.contains(getPostId())) {
                                    RepositoryEvent.Updated(getPostId())
                                } else {
                                    null
                                }
                            }

                            "/v3.9/inbox/activate",
                            "/v3.9/inbox/archive_all",
                            "/v3.9/inbox/get",
                            "/v3.9/inbox/mark_all_read" -> RepositoryEvent.Reload

                            "/v3.9/inbox/get_count" -> RepositoryEvent.Updated(-2L)

                            else -> throw IllegalArgumentException("Unexpected message: $msg.")
                        }
                    }
                    ?.let { event -> collector.emit(event) }
        }
    }

    /**
     * Adds no buffering of its own: each collect starts one collection of the upstream flow
     * through a new mapping collector.
     */
    private class ObserveMapNotNullFlow(
            private val flow: Flow<BroadcastMessage>,
            private val workspaceId: Long,
            private val ids: Set<Long>
    ) : Flow<RepositoryEvent> {
        override suspend fun collect(collector: FlowCollector<RepositoryEvent>) {
            flow.collect(ObserveMapNotNullCollector(collector, workspaceId, ids))
        }
    }
}
