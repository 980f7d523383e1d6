/*
 * Serves as a predicate that accepts a sync event only when its workspace, conversation (compared
 * against userId) and message ids and its attachment id extra all equal the stored values.
 */
package app.repo

import broadcast.SyncEvent
import app.util.extensions.getConversationId
import app.util.extensions.getMessageId
import app.util.extensions.getWorkspaceId

class AttachmentMatcher(
  private val workspaceId: Long,
  private val userId: Long,
  private val messageId: Long,
  private val attachmentId: String
) : (SyncEvent) -> Boolean {

  override fun invoke(p1: SyncEvent): Boolean {
    if (p1.getWorkspaceId() != workspaceId) {
      return false
    }
    if (p1.getConversationId() != userId) {
      return false
    }
    if (p1.getMessageId() != messageId) {
      return false
    }

    // Reached only after all three id checks pass; a missing or non-string extra throws here
    // instead of returning false.
    val eventAttachmentId = p1.extras["extras.attachment_id"] as String
    return eventAttachmentId == attachmentId
  }
}
