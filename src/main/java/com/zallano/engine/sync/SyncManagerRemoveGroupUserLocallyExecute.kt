/*
 * Removes one user from a group in the local database without queueing any server ticket. It then
 * signals the optional watcher and notifies listeners at workspace level.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher
import com.zallano.model.ModelState

class SyncManagerRemoveGroupUserLocallyExecute(tag: String, private val manager: SyncManager, private val workspaceId: Long, private val groupId: Long, private val userId: Long, private val watcher: CometWatcher?) : Runnable {

    override fun run() {
        manager.db.removeGroupUser(workspaceId, groupId, userId, ModelState.SYNCED)
        watcher?.onUpdate()
        manager.broadcaster.notifyWorkspaceUpdated(workspaceId)
    }
}
