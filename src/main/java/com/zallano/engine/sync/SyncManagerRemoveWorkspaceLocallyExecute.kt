/*
 * Deletes a workspace locally without a server ticket. It then, in order, reports its id as
 * deleted to the event listener, signals the optional watcher and notifies workspace listeners.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class SyncManagerRemoveWorkspaceLocallyExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val watcher: CometWatcher?) : Runnable {

    override fun run() {
        manager.db.deleteWorkspace(workspaceId)
        manager.eventListener.onItemsDeleted(longArrayOf(workspaceId))
        watcher?.onUpdate()
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)
    }
}
