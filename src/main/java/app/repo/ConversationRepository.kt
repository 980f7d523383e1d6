/*
 * Reads conversations and their object indexes from the local chat database, and turns server sync
 * traffic into change events for observers. Every query runs inside
 * withContext(repositoryContext), and the services come from the ServiceLocator given to the
 * constructor. observe listens to a fixed list of commands and passes each SyncEvent through
 * ConversationFilterCollector, which drops other workspaces and unwatched ids.
 * getOrCreateConversationId returns a stored id for the same users, or else queues a
 * ConversationSyncTask and waits for the server's get_or_create answer to learn the new id.
 */
package app.repo

import android.util.Log
import app.database.ChatRepository
import app.database.query
import app.database.readFirstFolder
import app.database.readFirstNullableLong
import app.database.readLongSet
import app.events.ChangeEvent
import app.events.Repository
import app.locator.ServiceLocator
import com.melnolor.androist.logger.Logger
import app.model.Conversation
import app.model.SendStatus
import app.onboarding.SessionStorage
import app.sync.ConversationSyncTask
import app.sync.SyncService
import app.util.extensions.conversationId
import app.util.extensions.tempId
import app.util.extensions.workspaceId
import broadcast.BroadcastManager
import broadcast.SyncEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.CoroutineContext

class ConversationRepository(
    locator: ServiceLocator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {
    /**
     * These four services are obtained from the locator through property delegation, not passed as
     * constructor parameters.
     */
    private val apiClient: BroadcastManager by locator
    private val database: ChatRepository by locator
    private val sessionStorage: SessionStorage by locator
    private val queue: SyncService by locator

    companion object {
        /** The repository's sync service, as the Java bodies of its actions read it. */
        @JvmStatic fun queueOf(repository: ConversationRepository): SyncService = repository.queue
        @JvmStatic fun databaseOf(repository: ConversationRepository): ChatRepository = repository.database
    }
    private val pageSize = 20

    suspend fun loadConversations(workspaceId: Long): List<Conversation> =
        withContext(repositoryContext) { database.queryConversations(workspaceId).readConversations() }

    /** One conversation by its id, archived or not; null when it is not stored. */
    suspend fun loadConversation(conversationId: Long): Conversation? =
        withContext(repositoryContext) { database.queryConversation(conversationId).readConversations().firstOrNull() }

    /**
     * Only the first row of the model-state query for this workspace and conversation is read,
     * through readFirstFolder.
     */
    suspend fun loadConversationState(workspaceId: Long, conversationId: Long): SendStatus? {
        return withContext(repositoryContext) {
            database.queryConversationModelStates(workspaceId, conversationId).readFirstFolder()
        }
    }

    /**
     * The two -1 arguments are passed as they stand, and the result is null when the query yields
     * no index.
     */
    suspend fun findFirstFreeObjectIndex(workspaceId: Long, conversationId: Long): Long? =
        withContext(repositoryContext) {
            database.queryFirstFreeObjIndex(
                workspaceId = workspaceId,
                mergeObjType = -1,
                skipRelated = -1,
                conversationId = conversationId
            ).readFirstNullableLong()
        }

    suspend fun findLastObjectIndex(workspaceId: Long, conversationId: Long): Long? =
        withContext(repositoryContext) {
            // A null here, from no matching row or an empty column, returns null before the
            // messages are consulted.
            val persistedLastIndex = database.helper.query(
                table = "conversations",
                columns = arrayOf("last_obj_index"),
                selection = "workspace_id=$workspaceId AND _id=$conversationId",
            ).readFirstNullableLong() ?: return@withContext null
            // The stored value can lag behind the messages, so the highest index among stored
            // messages is read as a second source.
            val fetchedLastIndex = findLastMessageObjectIndex(conversationId)
            if (fetchedLastIndex != null) {
                // The larger value wins. With 40 stored and 42 found in messages, a warning is
                // logged and 42 is returned. With 42 stored and 40 found, the stored 42 is
                // returned without a log.
                if (fetchedLastIndex > persistedLastIndex) {
                    val error = Throwable("Last object index isn't up-to-date in $conversationId.")
                    Logger.delegate?.log(
                        priority = Log.WARN,
                        tag = "Logger",
                        message = null,
                        throwable = error
                    )
                    fetchedLastIndex
                } else {
                    persistedLastIndex
                }
            } else {
                persistedLastIndex
            }
        }

    /**
     * The conversation id alone selects the messages here; there is no workspace filter.
     */
    private suspend fun findLastMessageObjectIndex(conversationId: Long): Long? =
        withContext(repositoryContext) {
            database.queryLastMessageObjIndex(conversationId).readFirstNullableLong()
        }

    suspend fun findNewestSequentialObjectIndex(
        workspaceId: Long,
        conversationId: Long,
        objIndex: Long
    ): Long = withContext(repositoryContext) {
        // Keeps the unbroken run of indexes right after objIndex: after the ascending sort, the
        // entry at position i survives only if it equals objIndex + i + 1. With objIndex 10 and
        // indexes 11, 12 and 14, positions 0 and 1 match, 14 does not, and the maximum is 12. With
        // distinct indexes, nothing past a gap can match, and the sort makes the DESC order
        // irrelevant.
        val deltas = database.helper.query(
            table = "messages",
            columns = arrayOf("messages.obj_index"),
            selection = """
        messages.workspace_id=$workspaceId 
        AND messages.conversation_id=$conversationId 
        AND messages.obj_index>$objIndex 
        AND messages.breaks_sequence=0
        """,
            orderBy = "messages.obj_index DESC"
        ).readLongSet().sorted().mapIndexedNotNullTo(mutableListOf()) { i, newIndex ->
            if (i == (newIndex - objIndex - 1L).toInt()) newIndex else null
        }.maxOrNull()
        // When no message matches, deltas is null and objIndex itself is returned.
        deltas ?: objIndex
    }

    /**
     * Every command listed here needs a branch in ConversationFilterCollector, whose else branch
     * throws for any other command.
     */
    fun observe(workspaceId: Long, ids: Set<Long>): Flow<ChangeEvent> =
        apiClient.listen(
            "/v3.9/conversations/archive",
            "/v3.9/conversations/get",
            "/v3.9/conversations/getone",
            "/v3.9/conversations/get_or_create",
            "/v3.9/conversations/get_unread",
            "/v3.9/conversations/mark_read",
            "/v3.9/conversations/mark_unread",
            "/v3.9/conversations/mute",
            "/v3.9/conversations/unarchive",
            "/v3.9/conversations/unmute",
            "/v3.9/conversations/update",
            "conversation_removed",
            "conversation_updated",
            "model_state_changed"
        ).conversationsUpdateFlow(workspaceId, ids)

    private fun Flow<SyncEvent>.conversationsUpdateFlow(
        workspaceId: Long,
        ids: Set<Long>
    ): Flow<ChangeEvent> = flow {
        collect(ConversationFilterCollector(this, workspaceId, ids))
    }

    private class ConversationFilterCollector(
        private val flow: FlowCollector<ChangeEvent>,
        private val workspaceId: Long,
        private val ids: Set<Long>
    ) : FlowCollector<SyncEvent> {
        override suspend fun emit(value: SyncEvent) {
            val message = value
            if (message.workspaceId != workspaceId) return

            // get_or_create matches on tempId and reports the move from that id to the server's
            // conversationId. The per-conversation commands pass only for watched ids. get yields
            // Empty and the unread commands yield Reset, whatever the ids.
            val event = when (message.command) {
                "/v3.9/conversations/get_or_create" -> if (message.tempId in ids) ChangeEvent.IdChanged(
                    message.tempId,
                    message.conversationId
                ) else null
                "/v3.9/conversations/archive", "/v3.9/conversations/getone", "/v3.9/conversations/mute", "/v3.9/conversations/unarchive", "/v3.9/conversations/unmute", "/v3.9/conversations/update", "conversation_removed", "conversation_updated", "model_state_changed" -> if (message.conversationId in ids) ChangeEvent.Updated(
                    message.conversationId
                ) else null
                "/v3.9/conversations/get" -> ChangeEvent.Empty.INSTANCE
                "/v3.9/conversations/get_unread", "/v3.9/conversations/mark_read", "/v3.9/conversations/mark_unread" -> ChangeEvent.Reset.INSTANCE
                else -> throw IllegalArgumentException("Unexpected message: $message.")
            }

            // A null event stands for an unwatched conversation, so nothing is emitted.
            event?.let { flow.emit(it) }
        }
    }

    suspend fun getOrCreateConversationId(
        knownIds: Set<Long>, workspaceId: Long
    ): Long = withContext(repositoryContext) {
        val ids = knownIds.toLongArray()
        // Two or fewer user ids count as private, both for the lookup and for the new model.
        val isPrivate = knownIds.size <= 2

        val conversationId = database.queryConversationIdsByUsers(
            workspaceId = workspaceId, userIds = ids, isPrivate = isPrivate
        ).readFirstNullableLong()

        // A conversation that already exists for these users in this workspace is returned without
        // a server round trip.
        if (conversationId != null) return@withContext conversationId

        val conversationModel = Conversation(
            workspaceId = workspaceId,
            userId = sessionStorage.getUserId(),
            userIds = ids,
            dateCreated = Date(),
            isPrivate = isPrivate,
            isChannel = false
        )

        // Started before the sync task so the server's answer can't be missed.
        val resultJob = async {
            apiClient.awaitMessage("/v3.9/conversations/get_or_create") { message ->
                message.workspaceId == workspaceId && message.tempId == conversationModel.modelId
            }
        }

        // The new model goes to the queue's executor as a ConversationSyncTask, and resultJob
        // recognizes the reply by this model's modelId.
        queue.executor.execute(
            ConversationSyncTask("addConversation: ${conversationModel.userIds}", queue, conversationModel, 1)
        )

        // Suspends until the server answers for the new modelId: the conversation now stands under the server's id.
        resultJob.await().conversationId
    }
}
