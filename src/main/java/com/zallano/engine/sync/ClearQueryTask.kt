/*
 * Stops syncing by marking the scheduler not alive and clearing each processor, then flags the API
 * client cancelled and cancels all of its queued and running HTTP calls.
 */
package com.zallano.engine.sync

class ClearQueryTask(tag: String, val manager: SyncManager) : Runnable {
    override fun run() {
        // Clear scheduler.
        val scheduler = manager.scheduler
        scheduler.alive = false
        for (taskProcessor in scheduler.processors) taskProcessor.clear()

        // Clear API client.
        val apiClient = manager.apiClient
        apiClient.cancelled = true
        apiClient.httpClient.dispatcher.cancelAll()
    }
}
