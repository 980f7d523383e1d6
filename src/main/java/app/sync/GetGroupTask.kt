/*
 * Queues a fetch of a single group by workspace and group ids, with no local writes. The optional
 * callback given to the task goes to the controller with the request.
 */
package app.sync

import app.comet.ResultCallback

class GetGroupTask(name: String, private val syncService: SyncService, private val priority: Int, private val callback: ResultCallback?, private val workspaceId: Long, private val groupId: Long) : Runnable {
  override fun run() {
    val builder = SyncRequest.Builder("sync.groups_get_one", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(groupId)
    builder.groupId = groupId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, callback)
  }
}
