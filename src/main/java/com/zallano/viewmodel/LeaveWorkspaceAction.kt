/*
 * Sync action that asks the manager to leave the view model's workspace for its user, with both
 * ids read when applied.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class LeaveWorkspaceAction(private val viewModel: UserDetailViewModel) : SyncAction {
    override fun applySync(manager: SyncManager): Unit = manager
        .leaveWorkspace(viewModel.userId, viewModel.workspaceId)
}
