/*
 * Turns a draft into a message in a conversation, stores it locally and queues it for sending. One
 * transaction writes the message and its snippet as SENDING and updates the conversation's
 * last-updated time and snippet creators. It also unarchives the conversation if it was archived
 * and deletes the draft. Afterwards a message change is broadcast, and the add request is queued
 * unless the message is already synced.
 */
package app.sync

import app.database.moveToFirstFailed
import app.model.AttachmentInfo
import com.zallano.model.Draft
import app.model.Message2
import app.model.SendStatus
import java.util.Date

class CreateMessageTask(name: String, private val post: Draft, private val syncService: SyncService, private val priority: Int) : Runnable {
  override fun run() {
    // Null content becomes an empty string and null lists empty arrays. created is the current
    // time and becomes the conversation's last-updated value.
    val message = Message2(
            messageId = post.messageId,
            workspaceId = post.workspaceId,
            conversationId = post.conversationId,
            userId = post.userId,
            content = post.content ?: "",
            created = Date(),
            mentions = post.mentions?.toLongArray() ?: longArrayOf(),
            attachments2 = post.attachments?.toTypedArray() ?: arrayOf()
    )
    val database = syncService.database
    val helper = database.helper
    try {
      helper.connection.acquireReference()
      helper.connection.beginTransaction()
      val writer = helper.writer
      "createMessage: $message"
      val status = SendStatus.SENDING
      database.upsertMessage(message = message, isArchived = false, status = status)
      database.upsertSnippetMessage(message = message, status = status)
      database.updateConversationLastUpdated(conversationId = message.conversationId,
          lastUpdated = message.created.time)
      database.updateSnippetCreators(conversationId = message.conversationId, creatorId = message.userId)
      var isArchived = false
      // The archived flag is read inside the same transaction, right after the writes. isArchived
      // becomes true only if moveToFirstFailed returns false, the cursor is not past the end and
      // the first column equals 1. A missing row or a 0 leaves it false.
      val cursor = helper.query("conversations", arrayOf("conversations.archived"),
          "_id=${message.conversationId}")
      try {
        if (!cursor.moveToFirstFailed() && !cursor.isAfterLast && cursor.getInt(0) == 1) {
          isArchived = true
        }
      } finally {
        // Closing in finally releases the cursor even if getInt throws.
        cursor.close()
      }
      // Sending a message into an archived conversation unarchives it.
      if (isArchived) {
        database.updateConversationArchived(
            workspaceId = message.workspaceId, conversationId = message.conversationId,
            isArchived = false, status = SendStatus.SYNCED)
      }
      // Only the draft with this workspace, conversation and message id is deleted.
      writer.delete("drafts",
          "\n            drafts.workspace_id=${message.workspaceId} \n            AND drafts.conversation_id=${message.conversationId}" +
          " \n            AND drafts.message_id=${message.messageId}\n            ")
    } finally {
      helper.connection.endTransaction()
      helper.connection.releaseReference()
    }
    // isNewConversation is passed as true on every call from here.
    syncService.analytics.broadcastMessageChange(
        workspaceId = message.workspaceId, conversationId = message.conversationId,
        messageId = message.messageId, isNewConversation = true)

    // Skip the request if the message is already synced.
    val shouldSync = !syncService.database.isObjectSynced(AttachmentInfo.CREATOR.fromMessage(message))
    if (shouldSync) {
      val builder = SyncRequest.Builder("sync.messages_add", priority)
      // putMessage carries the whole message, and the request is queued without a callback.
      builder.putMessage(message)
      val syncRequest = builder.encode()
      syncService.controller.putRequest(syncRequest, null)
    }
  }
}
