/*
 * When applied, asks the sync manager to load one user of the given workspace.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class LoadDataSyncAction(val workspaceId: Long, val userId: Long) :
    SyncAction {

    override fun applySync(syncManager: SyncManager) {
        syncManager.loadUser(workspaceId, userId)
    }
}
