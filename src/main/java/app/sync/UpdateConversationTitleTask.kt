/*
 * Renames a conversation locally and queues the update. Inside a transaction the conversations row
 * gets the new title and the conversation status is set to SYNCED. After the transaction, a
 * conversation change is broadcast and a request is queued.
 */
package app.sync

import android.content.ContentValues
import app.model.SendStatus

class UpdateConversationTitleTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val title: String,
                                  private val priority: Int) : Runnable {
  override fun run() {
    val database = syncService.database
    val status = SendStatus.SYNCED
    val helper = database.helper
    try {
      helper.connection.acquireReference()
      helper.connection.beginTransaction()
      val writer = helper.writer
      "updateConversationTitle: $conversationId"
      val values = ContentValues()
      values.put("title", title)
      // Only the row whose _id equals conversationId is changed; the title goes through
      // ContentValues, not the where clause.
      writer.update("conversations", values, "_id=$conversationId")
      database.updateConversationStatus(workspaceId = workspaceId, conversationId = conversationId,
          status = status)
    } finally {
      helper.connection.endTransaction()
      helper.connection.releaseReference()
    }
    syncService.analytics.broadcastConversationChange(workspaceId = workspaceId, conversationId = conversationId)
    // Only the workspace and conversation ids are added to this builder; the title is not put on
    // the request.
    val builder = SyncRequest.Builder("sync.conversations_update", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
