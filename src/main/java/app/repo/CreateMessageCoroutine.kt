/*
 * Sends a draft through the sync service and suspends until the matching conversation_updated
 * broadcast arrives, then returns the draft's message id.
 */
package app.repo

import com.zallano.model.Draft
import app.util.extensions.getConversationId
import app.util.extensions.getMessageId
import app.util.extensions.getWorkspaceId
import broadcast.BroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class CreateMessageCoroutine(
  private val repository: MessageRepository,
  private val draft: Draft,
  private val startTime: Long,
  private val endTime: Long
) {

  suspend operator fun invoke(scope: CoroutineScope): Long {
    // Wait for the "conversation_updated" event that carries this message
    val broadcast = scope.async {
      repository.locator.get<BroadcastManager>().waitForEvent(
        "conversation_updated",
        predicate = {
          it.getWorkspaceId() == draft.workspaceId &&
            it.getConversationId() == draft.conversationId &&
            it.getMessageId() == draft.messageId
        }
      )
    }
    // The send starts only after the waiter has been launched in scope, and the message is sent
    // with the value 1.
    repository.syncService.sendMessage(draft, 1)
    // If the waiter fails or the scope is cancelled, await throws and no id is returned.
    broadcast.await()
    return draft.messageId
  }
}
