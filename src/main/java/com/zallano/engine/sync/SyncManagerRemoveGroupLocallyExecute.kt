/*
 * Deletes a group from the local database only, with no server ticket. It then signals the
 * optional watcher and notifies listeners of the whole workspace rather than the group.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

class SyncManagerRemoveGroupLocallyExecute(tag: String, private val manager: SyncManager, private val groupId: Long, private val watcher: CometWatcher?, private val workspaceId: Long) : Runnable {

    override fun run() {
        manager.db.removeGroup(groupId)
        watcher?.onUpdate()
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)
    }
}
