/*
 * Clears a conversation's mute value locally by writing 0 with state SYNCED and notifies
 * conversation observers. It then queues a conversations_unmute ticket carrying the validated
 * workspace and conversation ids.
 */
package com.zallano.engine.sync

import com.zallano.model.ModelState

class UnmuteConversationRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val workspaceId: Long,
  private val conversationId: Long,
  private val requestId: Int
) : Runnable {
  override fun run() {
    syncManager.db.updateConversationMute(
      workspaceId,
      conversationId,
      0L,
      ModelState.SYNCED)

    syncManager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)

    val builder = SyncTicket.newBuilder("sync.conversations_unmute", requestId)
    // Each id passes through validateId before it is set on the builder.
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    builder.validateId(conversationId)
    builder.conversationId = conversationId
    val ticket = builder.build()

    syncManager.scheduler.schedule(ticket, null)
  }
}
