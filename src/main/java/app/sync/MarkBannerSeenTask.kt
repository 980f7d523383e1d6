/*
 * Removes a banner key from the stored session's scheduled banners, broadcasts a session change,
 * then queues a request carrying that key.
 */
package app.sync

import app.model.copy

class MarkBannerSeenTask(name: String, private val syncService: SyncService, private val bannerKey: String, private val priority: Int) : Runnable {
  override fun run() {
    val storage = syncService.sessionStorage
    // The read, copy and write happen under the storage lock so concurrent session updates are not
    // lost. A null session stays null.
    synchronized(storage) {
      val session = storage.session
      storage.session = session?.copy(scheduledBanners = session.scheduledBanners - bannerKey)
    }
    syncService.analytics.broadcastSessionChange()
    val builder = SyncRequest.Builder("sync.mark_banner_seen", priority)
    builder.putString("key", bannerKey)
    val syncRequest = builder.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
