/*
 * Unmutes a conversation locally by writing objectVersion 0 with status SYNCED and broadcasts the
 * conversation change. It then queues the unmute request with workspace and conversation ids and
 * no callback.
 */
package app.sync

import app.model.SendStatus

class UnmuteConversationTask(name: String, private val syncService: SyncService, private val workspaceId: Long, private val conversationId: Long, private val priority: Int) : Runnable {
  override fun run() {
    // Unlike the post unmute task, no stored version is read first; only objectVersion 0 and the
    // status are passed.
    syncService.database.updateConversationMute(workspaceId = workspaceId, conversationId = conversationId,
        objectVersion = 0L, status = SendStatus.SYNCED)
    syncService.analytics.broadcastConversationChange(workspaceId = workspaceId, conversationId = conversationId)

    val builder = SyncRequest.Builder("sync.conversations_unmute", priority)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
