/*
 * Turns raw sync events for one workspace into change notifications for a message list and
 * forwards them to upstream. emit drops events from other workspaces, then toChangeEvent maps each
 * event name to a ChangeList, a ChangeSingle or null, and only non-null results are emitted.
 * conversationIds is checked against temp and message ids, and userId selects the conversation.
 */
package app.repo

import broadcast.SyncEvent
import app.events.ChangeEvent
import app.events.ChangeList
import app.events.ChangeSingle
import app.model.JobState
import app.util.extensions.getConversationId
import app.util.extensions.getMessageId
import app.util.extensions.getProcessedIds
import app.util.extensions.getSyncTaskAction
import app.util.extensions.getTempId
import app.util.extensions.getWorkspaceId
import app.util.extensions.getJobState
import kotlinx.coroutines.flow.FlowCollector

class MessageObserver<T>(
  private val upstream: FlowCollector<Any>,
  private val workspaceId: Long,
  private val conversationIds: Set<Long>,
  private val userId: Long,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    val event = value as SyncEvent
    if (event.getWorkspaceId() != workspaceId) {
      return
    }

    return when (val change = event.toChangeEvent()) {
      null -> {
        // Irrelevant message.
        Unit
      }
      else -> {
        upstream.emit(change)
      }
    }
  }

  private fun SyncEvent.toChangeEvent(): Any? {
    return when (name) {
      "sync_state_changed" -> {
        // Only a successful sync.messages_get_new job for this conversation counts, yielding one
        // Updated per processed id.
        if (getSyncTaskAction() == "sync.messages_get_new"
            && getConversationId() == userId
            && getJobState() == JobState.SUCCESS
        ) {
          val processedIds = getProcessedIds()
          ChangeList(processedIds.map { ChangeEvent.Updated(it) })
        } else {
          null
        }
      }
      "/v3.9/conversation_messages/add" -> {
        val tempId = getTempId()
        // A watched temp id is reported as replaced by the message id the event carries.
        if (conversationIds.contains(tempId)) {
          ChangeSingle(ChangeEvent.IdChanged(oldId = getTempId(), newId = getMessageId()))
        } else {
          null
        }
      }
      "conversation_updated" -> {
        val eventMessageId = extras["extras.message_id"] as? Long
        if (getConversationId() != userId) {
          null
        } else {
          val isNewMessage = extras["extras.is_new_message"] as Boolean
          // For this conversation a new message always passes; otherwise the message_id extra must
          // be watched. A missing is_new_message extra throws at the cast.
          if (isNewMessage || conversationIds.contains(eventMessageId)) {
            ChangeSingle(ChangeEvent.Updated(getMessageId()))
          } else {
            null
          }
        }
      }
      "model_state_changed",
      "attachment_updated",
      "/v3.9/attachments/remove",
      "/v3.9/attachments/upload",
      "/v3.9/conversation_messages/update",
      "/v3.9/conversation_messages/remove",
      "/v3.9/conversation_messages/getone",
      "/v3.9/reactions/remove",
      "/v3.9/reactions/add",
      "discarded" -> {
        val messageId = getMessageId()
        if (conversationIds.contains(messageId)) {
          ChangeSingle(ChangeEvent.Updated(messageId))
        } else {
          null
        }
      }
      else -> {
        // Any name not listed throws, and the exception propagates out of emit.
        throw IllegalArgumentException("Unexpected message: $this.")
      }
    }
  }
}
