package app.sync

import app.Logger2

/**
 * Replays stored tickets according to their state, then clears the store.
 */
internal class SyncReloadTickets(private val syncService: SyncService) : Runnable {
    override fun run() {
        for (result in syncService.getPendingJobs()) {
            when (result.state) {
                // New and ready tickets go back into the queue unchanged.
                SyncTicketState.NEW, SyncTicketState.READY -> {
                    syncService.syncController.enqueue(result, null)
                }
                SyncTicketState.UPLOADED -> {
                    Logger2.warn("SyncManager", "reloadTickets: found unexpected ticket $result")
                }
                // Failed tickets are recorded and then retried.
                SyncTicketState.FAILED -> {
                    syncService.analyticsBridge.record(result)
                    syncService.syncController.enqueue(result, null)
                }
                // Completed tickets are only recorded and never requeued.
                SyncTicketState.COMPLETED -> {
                    syncService.analyticsBridge.record(result)
                }
                SyncTicketState.CANCELED -> {
                    Logger2.warn(
                        "SyncManager",
                        "reloadTickets: found unexpected ticket $result"
                    )
                }
            }
        }
        // The store is cleared only after every pending ticket has been handled.
        syncService.store.clear()
    }
}
