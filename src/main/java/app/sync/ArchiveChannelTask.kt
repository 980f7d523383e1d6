/*
 * Archives or unarchives a channel locally, then queues the matching server request. run writes
 * the archived flag with status SYNCED and broadcasts the channel change. Only after those steps
 * does it build a request carrying the workspace and channel ids and hand it to the controller
 * with no callback.
 */
package app.sync

import app.model.SendStatus

class ArchiveChannelTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val channelId: Long, private val archived: Boolean,
                         private val priority: Int) : Runnable {
  override fun run() {
    syncService.database.updateChannelArchived(workspaceId = workspaceId, channelId = channelId,
        archived = archived, status = SendStatus.SYNCED)
    syncService.analytics.broadcastChannelChange(workspaceId = workspaceId,
        channelId = channelId, isArchived = archived)
    // The app's default channel is cleared only when archiving, and only if it matches this
    // channel; unarchiving leaves it untouched.
    if (archived) {
      syncService.appState.clearDefaultChannelIfMatches(workspaceId, channelId)
    }

    val action = if (archived) {
      "sync.channels_archive"
    } else {
      "sync.channels_unarchive"
    }
    val builder = SyncRequest.Builder(action, priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(channelId)
    builder.channelId = channelId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
