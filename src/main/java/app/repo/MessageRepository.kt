/*
 * Repository for one workspace's conversations that reads message ids, model states and attachment
 * states from the chat database, and fills a Message2 with its bot actions, attachments and
 * reactions. Reads build raw selection strings from the given ids and turn the cursor into ids,
 * sets or maps. Sync work such as adding a reaction or loading a missed range is started on the
 * sync service, and the result comes from a matching broadcast event. Most reads run inside
 * withContext(coroutineContext), while createMessage and loadMissedRange switch to
 * repositoryContext.
 */
package app.repo

import app.database.ChatRepository
import app.database.isEmpty
import app.database.readDetailArray
import app.database.readFirstNullableLong
import app.database.readFolderMap
import app.database.readLongArray
import app.database.readLongSet
import app.database.readReactionUserIds
import app.locator.ServiceLocator
import app.events.Repository
import app.events.Result
import app.model.AttachmentInfo
import app.model.BotAction
import app.model.InternalError
import app.model.JobState
import app.model.Message2
import app.model.SendStatus
import app.sync.GetMissedMessagesTask
import app.sync.SyncService
import app.util.extensions.getConversationId
import app.util.extensions.getError
import app.util.extensions.getJobState
import app.util.extensions.getMessageId
import app.util.extensions.getProcessedIds
import app.util.extensions.getSyncTaskAction
import app.util.extensions.getWorkspaceId
import app.util2.isActiveState
import app.util5.AppUtils.joinLongs
import broadcast.BroadcastManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The database, broadcast manager and sync service are resolved through the locator by property
 * delegation rather than passed in.
 */
class MessageRepository(
  locator: ServiceLocator,
  private val repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {
  val database: ChatRepository by locator
  private val broadcastManager: BroadcastManager by locator
  val syncService: SyncService by locator

  /**
   * Static accessors for Java callers, where several names return the same instance.
   */
  companion object {
      /** The repository's sync service, as the Java bodies of its actions read it. */
      @JvmStatic fun queueOf(repository: MessageRepository): SyncService = repository.syncService
      /**
       * Same sync service as queueOf.
       */
      @JvmStatic fun getSyncService(repository: MessageRepository): SyncService = repository.syncService
      @JvmStatic fun getSyncManager(repository: MessageRepository): SyncService = repository.syncService
      /**
       * Same database as getDatabase.
       */
      @JvmStatic fun databaseOf(repository: MessageRepository): ChatRepository = repository.database
      @JvmStatic fun getDatabase(repository: MessageRepository): ChatRepository = repository.database
      /**
       * Forwards to the instance method, which changes and returns the message passed in.
       */
      @JvmStatic fun loadBotActions(repository: MessageRepository, chatRepository: ChatRepository, message: Message2): Message2 =
          repository.loadBotActions(chatRepository, message)
  }

  /**
   * Width of the obj_index window and row limit for getNewerThanIdSet and getOlderThanIdSet.
   */
  private val pageSize: Int = 20

  /** Sends [draft] as a new message and returns its id once the conversation's update event carries it. */
  suspend fun createMessage(draft: com.zallano.model.Draft, workspaceId: Long, conversationId: Long): Long =
    withContext(repositoryContext) { CreateMessageCoroutine(this@MessageRepository, draft, workspaceId, conversationId)(this) }

  /**
   * Passing -1 for post, comment and channel ties the reaction to the conversation message alone.
   * The result is accepted only from an event whose workspace, conversation, message and
   * extras.reaction all match this request.
   */
  suspend fun addReaction(workspaceId: Long, conversationId: Long, messageId: Long, userId: Long,
      reaction: String): Result<Unit> {
    return wait1("sync.add_reaction", function = {
      syncService.addReaction(
          workspaceId = workspaceId,
          conversationId = conversationId,
          postId = -1L,
          commentId = -1L,
          messageId = messageId,
          channelId = -1L,
          reaction = reaction,
          userId = userId,
          reactionType = 1)
    }, pass = {
      it.getWorkspaceId() == workspaceId &&
        it.getConversationId() == conversationId &&
        it.getMessageId() == messageId &&
        (it.data["extras.reaction"] as String) == reaction
    })
  }

  /**
   * Selects message-level state rows, where channel, post, comment, user and group are all -1, for
   * any message in id, and keeps only rows whose attachment_id differs from the escaped "null"
   * value. readFolderMap turns the state column into SendStatus values.
   */
  suspend fun getAttachmentStateMap(workspaceId: Long, conversationId: Long,
      id: LongArray): Map<String, SendStatus> {
    return withContext(coroutineContext) {
      val db = database.helper
      db.query(
          table = "model_states",
          columns = arrayOf(
              "model_states.attachment_id",
              "model_states.model_state"
          ),
          selection = """
        model_states.workspace_id=$workspaceId 
        AND model_states.channel_id=-1 
        AND model_states.post_id=-1 
        AND model_states.comment_id=-1 
        AND model_states.conversation_id=$conversationId 
        AND model_states.message_id IN(${joinLongs(id)}) 
        AND model_states.user_id=-1 
        AND model_states.group_id=-1 
        AND model_states.attachment_id!=${database.escapeSql("null")}
        """
      ).readFolderMap()
    }
  }

  /**
   * A one-element range objIndex..objIndex asks for the message at exactly that index; null comes
   * back when no row is found.
   */
  suspend fun getId(workspaceId: Long, conversationId: Long, objIndex: Long): Long? {
    return withContext(coroutineContext) {
      database.queryMessagesInRange(
          serverId = workspaceId, conversationId = conversationId,
          range = LongRange(objIndex, objIndex))
          .readFirstNullableLong()
    }
  }

  /**
   * The range is inclusive at both ends, so 5..9 asks for up to five indexes.
   */
  suspend fun getIdSet(workspaceId: Long, conversationId: Long,
      objIndexRange: LongRange): LongArray {
    return withContext(coroutineContext) {
      database
          .queryMessagesInRange(serverId = workspaceId, conversationId = conversationId,
              range = objIndexRange)
          .readLongArray()
    }
  }

  /**
   * Runs one query per state: WAITING, SENDING and FAIL. A message with none of these states
   * appears in none of the three sets.
   */
  suspend fun getModelStateSets(workspaceId: Long, conversationId: Long,
      messageIds: LongArray): Triple<Set<Long>, Set<Long>, Set<Long>> {
    return withContext(coroutineContext) {
      database.run {
        return@run Triple(
            queryMessageModelStates(workspaceId, conversationId, messageIds,
                com.zallano.model.ModelState.WAITING).readLongSet(),
            queryMessageModelStates(workspaceId, conversationId, messageIds,
                com.zallano.model.ModelState.SENDING).readLongSet(),
            queryMessageModelStates(workspaceId, conversationId, messageIds,
                com.zallano.model.ModelState.FAIL).readLongSet()
        )
      }
    }
  }

  /**
   * Fills the actions, attachments and reactions of the given message and returns that same
   * object, not a copy.
   */
  fun loadBotActions(chatRepository: ChatRepository, message: Message2): Message2 {
    val workspaceId = message.workspaceId
    val conversationId = message.conversationId
    val messageId = message.modelId
    val cursor = chatRepository.helper
        .query(
            table = "bot_actions",
            columns = arrayOf(
                "bot_actions.type",
                "bot_actions.action",
                "bot_actions.message",
                "bot_actions.button_text",
                "bot_actions.url"),
            selection = """
        workspace_id=$workspaceId
        AND conversation_id=$conversationId
        AND message_id=$messageId
        """)
    // One action per row, read in cursor order.
    val actions: Array<BotAction> = try {
      // An empty cursor yields an empty array without reading any row.
      if (cursor.isEmpty()) {
        emptyArray()
      } else {
        // The array size is the row count, and each BotAction reads the current row before the
        // cursor steps to the next one.
        Array(cursor.count) { BotAction(cursor).also { cursor.moveToNext() } }
      }
    } finally {
      // Closing in finally also frees the cursor when reading a BotAction throws.
      cursor.close()
    }
    message.actions = actions
    // Attachments are looked up through a key built from the message together with its
    // breaksSequence flag.
    message.attachments =
        chatRepository.queryAttachments(AttachmentInfo.CREATOR.fromMessage(message),
            message.breaksSequence).readDetailArray()
    // As in addReaction, -1 fills the channel, post and comment slots so that only the message's
    // own reactions match.
    message.reactions = chatRepository
        .queryReactions(workspaceId, -1, -1, -1, conversationId,
            messageId).readReactionUserIds()
    return message
  }

  /**
   * Window is [objIndex, objIndex + pageSize), for example 100 gives indexes 100 to 119. Rows with
   * breaks_sequence set are left out.
   */
  suspend fun getNewerThanIdSet(workspaceId: Long, conversationId: Long,
      objIndex: Long): Set<Long> {
    return withContext(coroutineContext) {
      database.helper
          .query(
              table = "messages",
              columns = arrayOf("messages._id"),
              selection = """
        messages.workspace_id=$workspaceId 
        AND messages.conversation_id=$conversationId 
        AND messages.obj_index>=$objIndex 
        AND messages.obj_index<${objIndex + pageSize} 
        AND messages.breaks_sequence=0
        """,
              orderBy = "messages.obj_index DESC",
              limit = pageSize)
          .readLongSet()
    }
  }

  /**
   * Window is (objIndex - pageSize, objIndex], for example 100 gives indexes 81 to 100, newest
   * first, capped at pageSize rows.
   */
  suspend fun getOlderThanIdSet(workspaceId: Long, conversationId: Long,
      objIndex: Long): Set<Long> {
    return withContext(coroutineContext) {
      database.helper
          .query(
              table = "messages",
              columns = arrayOf("messages._id"),
              selection = """
        messages.workspace_id=$workspaceId 
        AND messages.conversation_id=$conversationId 
        AND messages.obj_index<=$objIndex 
        AND messages.obj_index>${objIndex - pageSize} 
        AND messages.breaks_sequence=0
        """,
              orderBy = "messages.obj_index DESC",
              limit = pageSize)
          .readLongSet()
    }
  }

  /**
   * Starts a GetMissedMessagesTask for the index range and suspends until a matching sync state
   * event arrives.
   */
  suspend fun loadMissedRange(workspaceId: Long, conversationId: Long,
      from_object_index: Long,
      to_object_index: Long): Result<Set<Long>> {
    return withContext(repositoryContext) {
      // The event listener is started in async before the task is queued, so the wait is in place
      // while the task runs.
      val event = async {
        broadcastManager.await("sync_state_changed") {
          it.getSyncTaskAction() == "sync.messages_get_missed" &&
            it.getJobState().isActiveState() &&
            it.getWorkspaceId() == workspaceId &&
            it.getConversationId() == conversationId &&
            (it.data["from_object_index"] as Long) == from_object_index &&
            (it.data["to_obj_index"] as Long) == to_object_index
        }
      }
      // Task id made from the conversation and both bounds, for example "loadMissedMessages:
      // 7/10/30".
      val id = "loadMissedMessages: $conversationId/$from_object_index/$to_object_index"
      syncService.executor.execute(
          GetMissedMessagesTask(id, syncService,
              2,
              workspaceId,
              conversationId,
              from_object_index,
              to_object_index))
      // Turns the event's job state into a Result.
      event.await().run {
        val state = getJobState()
        when (state) {
          // Success carries the ids that the task reported as processed.
          JobState.SUCCESS -> Result.Success(getProcessedIds().toSet())
          // Any of these three states becomes a Failure, using InternalError.INSTANCE when the
          // event carries no error.
          JobState.FAIL, JobState.POSTPONE, JobState.CANCELLED ->
            Result.Failure(
                getError() ?: InternalError.INSTANCE
            )
          else -> throw IllegalStateException(
              "Unexpected sync state: $state.")
        }
      }
    }
  }
}
