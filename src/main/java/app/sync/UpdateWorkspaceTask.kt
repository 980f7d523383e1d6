package app.sync

import android.content.ContentValues

/**
 * Renames a workspace: stores the new name locally, tells the screens, then schedules the
 * "sync.workspaces_update" ticket, which sends the stored name. The SyncService twin of the engine's
 * UpdateWorkspaceRunnable; TeamFragment's rename dialog queues it on the service's executor.
 */
class UpdateWorkspaceTask(name: String, val service: SyncService, val workspaceId: Long, val workspaceName: String,
                          val priority: Int) : Runnable {
    override fun run() {
        val helper = service.database.helper
        try {
            helper.connection.acquireReference()
            helper.connection.beginTransaction()
            val values = ContentValues()
            values.put("name", workspaceName)
            helper.writer.update("workspaces", values, "_id=$workspaceId")
        } finally {
            helper.connection.endTransaction()
            helper.connection.releaseReference()
        }
        service.analytics.broadcastWorkspaceUpdate(workspaceId)
        val builder = SyncRequest.Builder("sync.workspaces_update", priority)
        builder.setWorkspaceId(workspaceId)
        service.syncController.schedule(builder.build(), null)
    }
}
