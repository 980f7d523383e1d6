/*
 * Turns a draft into a Message and stores it in one locked transaction, along with the
 * conversation snippet, last-active time, creator and unarchiving, then deletes the draft and
 * notifies observers. A messages_add ticket is queued only when the message's attachments report
 * no unsynced state.
 */
package com.zallano.engine.sync

import com.zallano.db.DbMapper
import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import com.zallano.model.Message
import com.zallano.model.ModelState
import java.util.Date

class SendMessageRunnable(
  taskName: String,
  val draft: Draft,
  val syncManager: SyncManager,
  val requestId: Int
) : Runnable {
  override fun run() {
    // Null draft fields become an empty string or empty arrays; posted is the current time and is
    // later passed to updateConversationLastActive.
    val message = Message(
      draft.messageId,
      draft.workspaceId,
      draft.conversationId,
      draft.userId,
      draft.content ?: "",
      Date(),
      draft.mentions?.toLongArray() ?: LongArray(0),
      draft.attachments?.toTypedArray() ?: emptyArray()
    )

    val database = syncManager.db.database
    try {
      database.connection.lock()
      database.connection.beginTransaction()
      val writable = database.writable
      syncManager.db.createMessage(message, false, ModelState.SENDING)

      syncManager.db.upsertSnippetMessage(message, ModelState.SENDING)
      syncManager.db.updateConversationLastActive(message.conversationId, message.posted.time)
      syncManager.db.addSnippetCreator(message.conversationId, message.creator)

      // Unarchive conversation.
      var isArchived = false
      // Reads only the archived column of this conversation; a value of 1 marks it archived, while
      // any other value or no row leaves isArchived false.
      val cursor = database.query("conversations", arrayOf("conversations.archived"),
        "_id=${message.conversationId}")
      try {
        if (!DbMapper.isEmpty(cursor) && !cursor.isAfterLast && cursor.getInt(0) == 1) {
          isArchived = true
        }
      } finally {
        cursor.close()
      }
      // Sending into an archived conversation clears its archived flag with state SYNCED; a
      // conversation that is not archived is not written here.
      if (isArchived) {
        syncManager.db.updateConversationArchived(
          message.workspaceId, message.conversationId, false, ModelState.SYNCED)
      }

      // The delete uses draft.messageId, the same id the message was built from.
      writable.delete(
        "drafts",
        "\n            drafts.workspace_id=${message.workspaceId} " +
          "\n            AND drafts.conversation_id=${message.conversationId} " +
          "\n            AND drafts.message_id=${draft.messageId}" +
          "\n            "
      )
    } finally {
      database.connection.endTransaction()
      database.connection.unlock()
    }

    syncManager.broadcaster.notifyConversationUpdated(message.workspaceId, message.conversationId, draft.messageId)

    if (!SyncManagerUtils.hasUnsyncedState(syncManager.db, AttachmentInfo.fromMessage(message))) {
      val builder = SyncTicket.newBuilder("sync.messages_add", requestId)
      builder.addMessage(message)
      val ticket = builder.build()
      syncManager.scheduler.schedule(ticket, null)
    }
  }
}
