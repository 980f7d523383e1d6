/*
 * Queues a request for the inbox count of one workspace, carrying only the workspace id. The
 * caller's optional callback is passed to the controller.
 */
package app.sync

import app.comet.ResultCallback

class GetInboxCountTask(name: String, private val syncService: SyncService, private val priority: Int, private val callback: ResultCallback?, private val workspaceId: Long) : Runnable {
  override fun run() {
    val builder = SyncRequest.Builder("sync.inbox_get_count", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, callback)
  }
}
