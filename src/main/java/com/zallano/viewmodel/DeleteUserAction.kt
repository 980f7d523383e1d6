/*
 * Sync action that queues a RemoveUserTask on the manager's executor to remove the view model's
 * user from its group.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.RemoveUserTask
import com.zallano.engine.sync.SyncManager

class DeleteUserAction(
    private val viewModel: UserDetailViewModel
) : SyncAction {

    /**
     * The user and group ids are read from the view model when applySync runs, not when the action
     * is built.
     */
    override fun applySync(manager: SyncManager): Unit = manager.executor.execute(
        RemoveUserTask(
            tag = "removeUser: ${viewModel.userId}/${viewModel.groupId}",
            syncManager = manager,
            userId = viewModel.userId,
            groupId = viewModel.groupId
        )
    )
}
