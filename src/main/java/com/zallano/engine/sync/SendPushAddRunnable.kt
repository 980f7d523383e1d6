/*
 * Queues a push_add sync ticket that carries only the request id; nothing is written locally.
 */
package com.zallano.engine.sync

class SendPushAddRunnable(
  taskName: String,
  private val syncManager: SyncManager,
  private val requestId: Int
) : Runnable {
  override fun run() {
    // Create and submit sync ticket.
    val ticket = SyncTicket.newBuilder("sync.push_add", requestId)
      .build()
    syncManager.scheduler.schedule(ticket, null)
  }
}
