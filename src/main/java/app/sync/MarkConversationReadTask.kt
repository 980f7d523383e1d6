/*
 * Updates a conversation's read state locally, then queues the mark-read request. When read is
 * true, markConversationRead stores the state with the snippet version and status SYNCED, and a
 * conversation change is broadcast. When read is false, a transaction sets the conversation's
 * unread object index to objectIndex and writes the snippet version, and nothing is broadcast.
 * Both paths send the same request.
 */
package app.sync

import android.content.ContentValues
import app.database.readFirstLongOrZero
import app.model.SendStatus
import app.util.extensions.decodeVersionIfNonNegative

class MarkConversationReadTask(name: String, private val read: Boolean, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val objectIndex: Long,
                               private val priority: Int) : Runnable {
  override fun run() {
    if (read) {
      val database = syncService.database
      database.markConversationRead(workspaceId = workspaceId, conversationId = conversationId,
          objectVersion = decodeVersionIfNonNegative(database.querySnippetVersions(workspaceId = workspaceId).readFirstLongOrZero()),
          status = SendStatus.SYNCED)
      syncService.analytics.broadcastConversationChange(workspaceId = workspaceId, conversationId = conversationId)
    } else {
      val database = syncService.database
      // The snippet version is read per workspace before the transaction, the same way as in the
      // read branch.
      val snippetVersion = decodeVersionIfNonNegative(database.querySnippetVersions(workspaceId = workspaceId).readFirstLongOrZero())
      val helper = database.helper
      try {
        helper.connection.acquireReference()
        helper.connection.beginTransaction()
        val writer = helper.writer
        val values = ContentValues()
        values.put("unread_obj_index", objectIndex)
        // Only the conversation_unreads row for this conversation id is updated; if no row
        // matches, nothing is written.
        writer.update("conversation_unreads", values, "conversation_id=$conversationId")
        database.updateSnippetVersion(workspaceId = workspaceId, version = snippetVersion)
      } finally {
        helper.connection.endTransaction()
        helper.connection.releaseReference()
      }
    }
    val builder = SyncRequest.Builder("sync.conversations_mark_read", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    // objectIndex is sent in both branches, so the server gets the same action either way; the
    // read flag only changes local handling.
    builder.putLong("object_index", objectIndex)
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
