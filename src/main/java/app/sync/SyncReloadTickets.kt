/*
 * Takes every pending job from the sync service and handles each one by its state. Waiting and
 * running jobs go straight back to the controller. Postponed jobs are recorded and then
 * re-enqueued, and failed jobs are only recorded. Succeeded and cancelled jobs are logged as
 * unexpected and dropped.
 */
package app.sync

import app.AppLog
import app.model.JobState

internal class SyncReloadTickets(private val syncService: SyncService) : Runnable {
    override fun run() {
        // Every re-enqueued job is given a null callback.
        for (result in syncService.getPendingJobs()) {
            when (result.state) {
                JobState.WAITING, JobState.RUNNING -> {
                    syncService.syncController.enqueue(result, null)
                }
                JobState.SUCCESS -> {
                    AppLog.warn("SyncManager", "reloadTickets: found unexpected ticket $result")
                }
                JobState.POSTPONE -> {
                    syncService.analyticsBridge.record(result)
                    syncService.syncController.enqueue(result, null)
                }
                JobState.FAIL -> {
                    syncService.analyticsBridge.record(result)
                }
                JobState.CANCELLED -> {
                    AppLog.warn(
                        "SyncManager",
                        "reloadTickets: found unexpected ticket $result"
                    )
                }
            }
        }
        // The error state is broadcast once, after every pending ticket has been handled.
        syncService.analyticsBridge.notifyChanged()
    }
}
