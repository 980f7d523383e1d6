/*
 * Queues a fetch of one conversation by workspace and conversation ids. Nothing is written
 * locally, and the caller's callback, which may be null, is passed to the controller.
 */
package app.sync

import app.comet.ResultCallback

class GetConversationTask(name: String, private val syncService: SyncService, private val priority: Int, private val callback: ResultCallback?, private val workspaceId: Long, private val conversationId: Long) : Runnable {
  override fun run() {
    val builder = SyncRequest.Builder("sync.conversations_get_one", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, callback)
  }
}
