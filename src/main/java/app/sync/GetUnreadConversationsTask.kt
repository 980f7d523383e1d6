/*
 * Queues a request for a workspace's unread conversations. Only the workspace id is sent, nothing
 * is written locally, and the optional callback goes to the controller.
 */
package app.sync

import app.comet.ResultCallback

class GetUnreadConversationsTask(name: String, private val syncService: SyncService, private val priority: Int, private val callback: ResultCallback?, private val workspaceId: Long) : Runnable {
  override fun run() {
    val builder = SyncRequest.Builder("sync.conversations_get_unread", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, callback)
  }
}
