/*
 * Creates a workspace owned by the session user, saves it, makes it the default, broadcasts it,
 * and queues a workspace-add ticket.
 */
package com.zallano.engine.sync

import com.zallano.model.Workspace

class AddWorkspaceTask(tag: String, val name: String, val manager: SyncManager, val requestId: Int) : Runnable {
    override fun run() {
        val workspace = Workspace(name, manager.sessionStorage.userId)
        manager.db.upsertWorkspace(workspace)
        // It becomes the default before the broadcast, so listeners already find it selected.
        manager.appState.setDefaultWorkspaceId(workspace.modelId)
        manager.broadcaster.notifyWorkspaceUpdated(workspace.modelId)
        val builder = SyncTicket.Builder("sync.workspaces_add", requestId)
        builder.checkId(workspace.modelId)
        builder.workspaceId = workspace.modelId
        val ticket = builder.build()
        manager.scheduler.schedule(ticket, null)
    }
}
