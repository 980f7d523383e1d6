/*
 * Asks the sync manager to load one user of a workspace, passing null and 2 through unchanged.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class LoadStateSyncAction(
  private val workspaceId: Long,
  private val userId: Long
) : SyncAction {

  override fun applySync(manager: SyncManager) {
    manager.loadUser(workspaceId, userId, null, 2)
  }
}
