/*
 * Predicate that accepts a sync event only when three ids and the attachment id extra all match.
 */
package app.repo

import app.util.extensions.getConversationId
import app.util.extensions.getMessageId
import app.util.extensions.getWorkspaceId
import broadcast.SyncEvent

internal class AttachmentMessageFilter(
  private val conversationId: Long,
  private val senderId: Long,
  private val timestamp: Long,
  private val attachmentId: String
) : (SyncEvent) -> Boolean {

  override fun invoke(event: SyncEvent): Boolean {
    // Pairs checked: conversationId with the workspace id, senderId with the conversation id,
    // timestamp with the message id; a missing extra makes the String cast throw.
    return if ((event.getWorkspaceId() == conversationId) &&
      (event.getConversationId() == senderId) &&
      (event.getMessageId() == timestamp)) {
      (event.extras["extras.attachment_id"] as String) == attachmentId
    } else {
      false
    }
  }
}
