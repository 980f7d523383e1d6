/*
 * Writes a new conversation title and the SYNCED model state in one locked transaction, then
 * notifies conversation observers after the lock is released. Finally it queues a
 * conversations_update ticket with both validated ids.
 */
package com.zallano.engine.sync

import android.content.ContentValues
import com.zallano.model.ModelState

class UpdateConversationRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val workspaceId: Long,
  private val conversationId: Long,
  private val title: String,
  private val requestId: Int
) : Runnable {
  override fun run() {

    val database = syncManager.db.database
    try {
      database.connection.lock()
      database.connection.beginTransaction()
      val writable = database.writable
      val values = ContentValues()
      values.put("title", title)
      // Updates only the title column of the row whose _id equals conversationId; if no row
      // matches, nothing changes, but the ticket is still queued.
      writable.update("conversations", values, "_id=$conversationId")
      syncManager.db.upsertConversationModelState(workspaceId, conversationId, ModelState.SYNCED)
    } finally {
      database.connection.endTransaction()
      database.connection.unlock()
    }
    syncManager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)

    val builder = SyncTicket.newBuilder("sync.conversations_update", requestId)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val ticket = builder.build()
    syncManager.scheduler.schedule(ticket, null)
  }
}
