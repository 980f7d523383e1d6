/*
 * Does for a conversation what the channel archive task does for a channel. The archived flag is
 * written locally with status SYNCED and a conversation change is broadcast. Then a request is
 * queued, named archive or unarchive by the flag and carrying workspace and conversation ids, with
 * no callback and no default-selection step.
 */
package app.sync

import app.model.SendStatus

class ArchiveConversationTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val archived: Boolean,
                              private val priority: Int) : Runnable {
  override fun run() {
    syncService.database.updateConversationArchived(workspaceId = workspaceId, conversationId = conversationId,
        isArchived = archived, status = SendStatus.SYNCED)
    syncService.analytics.broadcastConversationChange(workspaceId = workspaceId, conversationId = conversationId)
    val action = if (archived) {
      "sync.conversations_archive"
    } else {
      "sync.conversations_unarchive"
    }
    val builder = SyncRequest.Builder(action, priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
