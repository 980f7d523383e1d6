/*
 * Queues a users_heartbeat sync ticket for one workspace after validateId checks the workspace id;
 * nothing is written to the database.
 */
package com.zallano.engine.sync

class SendHeartbeatRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val requestId: Int,
  private val workspaceId: Long
) : Runnable {
  override fun run() {
    // Create and submit sync ticket.
    val builder = SyncTicket.newBuilder("sync.users_heartbeat", requestId)
    builder.validateId(workspaceId)
    builder.workspaceId = workspaceId
    val ticket = builder.build()
    syncManager.scheduler.schedule(ticket, null)
  }
}
