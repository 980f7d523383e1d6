/*
 * Builds post suggestions for a reference popup from a text query. invoke gets a cursor from
 * findCursor, sorts the posts, loads their channels in one query and maps each post with a known
 * channel to an adapter item. The freemium path suspends in awaitAutocompleteIds until
 * WorkspaceResultReceiver sees a reply for the same workspace and query. A null query or missing
 * cursor yields null, not an empty list.
 */
package app.references

import app.model.Channel
import app.model.LinkType
import app.model.Post
import app.model.Reference
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import com.zallano.R
import com.zallano.Twist
import database.queryCursor
import database.readItemMapById
import database.readLongSet
import database.readRecordList
import app.ui.adapters.ReferencePopupAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Each instance serves one query and workspace; postId is used only to find unread posts with
 * mentions when the query is empty.
 */
class PostSearchCoroutine(
        private val query: String?,
        private val viewModel: ReferenceViewModel,
        private val workspaceId: Long,
        private val postId: Long
) : suspend (CoroutineScope) -> List<ReferencePopupAdapter.AdapterItem>? {
    override suspend operator fun invoke(scope: CoroutineScope): List<ReferencePopupAdapter.AdapterItem>? {
        val query: String = query ?: return null

        val cursor = findCursor() ?: return null
        val posts = cursor.readRecordList<Post>()

        // Ties fall through the comparators: at equal rank a post updated at time 200 precedes one
        // at 100 because -200 < -100, and equal times fall back to title order.
        val sortedPosts = viewModel.sortIfNeeded(
                posts,
                this.query != null,
                compareBy<Post>(
                        { viewModel.matchRank(it.title, query) },
                        { -it.lastUpdated.time },
                        { it.title }
                )
        )

        val store = viewModel.store
        // Collecting into a set first means two posts in the same channel add only one id to the
        // lookup.
        val channelIds = sortedPosts
                .mapTo(mutableSetOf()) { it.channelId }
                .toLongArray()
        val channels = store.queryChannelsByIds(*channelIds)
                .readItemMapById<Channel>()

        // Posts whose channel is missing from the loaded map are dropped, which keeps getValue
        // below from throwing.
        return sortedPosts.filter { it.channelId in channels }
                .map {
                    val channel = channels.getValue(it.channelId)
                    // Open channels get the thread icon, others the private-channel icon.
                    ReferencePopupAdapter.AdapterItem(
                            3,
                            Reference(LinkType.POST, it.title, it.id),
                            it.title,
                            "#${channel.name}",
                            iconId = if (channel.open) R.drawable.ic_thread else R.drawable.ic_channel_private
                    )
                }
    }

    private suspend fun findCursor(): Cursor? {
        val query: String = query ?: return null
        val store = viewModel.store
        when {
            // Empty query: unread posts of the workspace plus unread posts with mentions; the set
            // union keeps a post found by both only once.
            query.isEmpty() -> {
                val unreadIds = store.queryPostUnreadIdsByWorkspace(workspaceId)
                        .readLongSet()

                val mentionsIds = store.queryPostUnreadsWithMentions(workspaceId, postId)
                        .readLongSet()

                val ids = (unreadIds + mentionsIds).toLongArray()
                return store.queryPostsByIds(*ids)
            }

            // Non-freemium sessions search local titles in this workspace with a LIKE pattern,
            // most recently updated first.
            !viewModel.session.isFreemium -> {
                return queryCursor(
                        store.db,
                        store.postTables,
                        store.postColumns,
                        "\n        posts.workspace_id=$workspaceId\n        AND posts.title LIKE ${store.toLikePattern(query)}\n        ",
                        null,
                        "posts._id",
                        null,
                        "posts.last_updated DESC"
                )
            }

            else -> {
                // Freemium sessions ask the server; a reply without an id array gives null.
                val ids = awaitAutocompleteIds(query) ?: return null
                return store.queryPostsByIds(*ids)
            }
        }
    }

    private suspend fun awaitAutocompleteIds(query: String): LongArray? {
        val intent = suspendCancellableCoroutine<Intent> { continuation ->
            val broadcast = LocalBroadcastManager.getInstance(viewModel.getApplication())
            val receiver = WorkspaceResultReceiver(
                    broadcast,
                    continuation,
                    workspaceId,
                    query
            )
            // Unregisters the receiver if the caller is cancelled while waiting, so it does not
            // outlive the request.
            continuation.invokeOnCancellation { broadcast.unregisterReceiver(receiver) }
            broadcast.registerReceiver(receiver, IntentFilter("/v3.9/autocomplete/query_threads"))
            // The request goes out only after the receiver is registered, so a fast reply is not
            // missed.
            val syncManager = Twist.getAppComponent(viewModel.getApplication()).apiClient
            syncManager.loadAutocompletePost(workspaceId, query)
        }

        return intent.getLongArrayExtra("extras.processed_ids")
    }

    private class WorkspaceResultReceiver(
            private val manager: LocalBroadcastManager,
            private val continuation: CancellableContinuation<Intent>,
            private val expectedWorkspaceId: Long,
            private val expectedQuery: String
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: fail(intent) {
                "bundle is null for extras.workspace_id"
            }

            // An absent key yields the default -1, which the when below rejects.
            val workspaceId = extras.getLong(
                    "extras.workspace_id",
                    -1
            ) ?: fail(intent) {
                "argument for extras.workspace_id is null"
            }

            // Broadcasts for other workspaces are ignored and the coroutine keeps waiting.
            when (workspaceId) {
                -1L -> fail(intent) { "argument for key extras.workspace_id - is invalid (-1)" }
                expectedWorkspaceId -> {}
                else -> return
            }

            // A reply for a different query, such as an older request, is ignored too.
            if (expectedQuery != intent.getStringExtra("extras.query")) {
                return
            }

            // Unregistering before resuming keeps a later matching broadcast from resuming the
            // continuation a second time.
            manager.unregisterReceiver(this)
            continuation.resume(intent)
        }

        /**
         * Throws IllegalArgumentException with the intent action as prefix, e.g. "<action> -
         * bundle is null for extras.workspace_id"; the Nothing return type lets it stand in elvis
         * and when branches.
         */
        private inline fun fail(
                intent: Intent,
                messageBuilder: () -> String
        ): Nothing {
            val message = buildString {
                intent.action?.let { append(it).append(" - ") }
                append(messageBuilder())
            }

            throw IllegalArgumentException(message)
        }
    }
}
