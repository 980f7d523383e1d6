/*
 * Deletes a workspace from both the database and the store, runs the optional callback, then sends
 * a workspace change event; no sync ticket is enqueued.
 */
package app.sync

import app.comet.ResultCallback

internal class SyncWorkspaceUserRemoveWithCallback(
    private val syncService: SyncService,
    private val workspaceId: Long,
    private val callback: ResultCallback?
) : Runnable {
    override fun run() {
        syncService.database.deleteWorkspace(workspaceId)
        syncService.store.removeWorkspace(workspaceId)
        if (callback != null) {
            callback.process()
        }
        syncService.analytics.sendWorkspaceChanged(workspaceId)
    }
}
