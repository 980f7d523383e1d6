/*
 * Queues a request for the next page of done inbox items. It reads the oldest stored object index
 * for the workspace under channel id -12 and sends it as older_than. The request also carries that
 * same channel id and has no callback.
 */
package app.sync

import app.database.readFirstNullableLong

class GetInboxDoneTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val priority: Int) : Runnable {
  override fun run() {
    val olderThanObjectIndex = syncService.database.queryOldestObjectIndex(workspaceId = workspaceId,
        channelId = -12L).readFirstNullableLong()
    val builder = SyncRequest.Builder("sync.inbox_get_done", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(-12L)
    builder.channelId = -12L
    // The index is read as a nullable value and passed to putLong as it is.
    builder.putLong("older_than", olderThanObjectIndex)
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
