/*
 * Reads a workspace's drafts from the chat database on the repository's coroutine context, and
 * offers a flow of draft-change events. Queries go through the ChatRepository taken from the
 * locator. observe listens for "draft_updated" broadcasts and passes them to DraftUpdateFlow,
 * which does the filtering.
 */
package app.repo

import broadcast.BroadcastManager
import app.database.ChatRepository
import database.query
import database.readDetailArray
import database.readFirstProfile
import database.readLongSet
import app.events.ChangeEvent
import app.events.Repository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import app.locator.ServiceLocator
import app.model.AttachmentInfo
import com.zallano.model.Draft
import app.repo.toUserSet

internal class DraftRepository(private val locator: ServiceLocator, repositoryContext: CoroutineContext) :
  Repository(locator, repositoryContext) {

  /**
   * The ChatRepository is looked up in the locator on every read and never cached, so each query
   * uses whatever instance the locator holds at that moment.
   */
  private val databaseService: ChatRepository
    get() = locator.get(ChatRepository::class.java)

  suspend fun getCommentDraftPostIdSet(workspaceId: Long, postIds: LongArray): Set<Long> =
    withContext(context) {
      // Returns the ids that readLongSet reads from the draft rows of the given posts.
      readLongSet(databaseService.queryDraftsByPosts(workspaceId, postIds))
    }

  suspend fun getMessageDraft(workspaceId: Long, channelId: Long): Draft? =
    withContext(context) {
      // Latest message draft of the conversation.
      val cursor = query(
          databaseService.db, "drafts", null,
          "\n        drafts.workspace_id=$workspaceId \n        AND drafts.conversation_id=$channelId \n        AND drafts.message_id!=-1\n        ",
          orderBy = "drafts.last_updated DESC"
      )
      // Only the first row is read, and the DESC order on last_updated makes it the newest draft.
      // If no row matches, the result is null and the attachment query is skipped.
      val draft = cursor.readFirstProfile()
      // The draft read from the cursor stays as it is. Only the returned copy carries the
      // attachment set.
      draft?.copy(
          attachments = toUserSet(
              readDetailArray(
                  databaseService.queryAttachments(
                      AttachmentInfo.CREATOR.fromDraft(draft),
                      includeUsers = false
                  )
              )
          )
      )
    }

  /**
   * Observes draft updates in the [workspaceId] that match the [channelId] or the [postId].
   */
  fun observe(
    workspaceId: Long, channelId: Long = -1L, postId: Long = -1L
  ): Flow<ChangeEvent.Updated> {
    val eventFlow = locator.get(BroadcastManager::class.java)
        .listen("draft_updated")
    // Each collector of the returned flow gets its own filtering pass over the broadcast flow.
    return DraftUpdateFlow(eventFlow, workspaceId, channelId, postId)
  }
}
