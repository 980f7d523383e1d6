/*
 * Removes a group user by running a one-off SyncAction on the engine of the view model's account,
 * using the Long the handler is invoked with.
 */
package com.zallano.viewmodel

import com.zallano.Twist
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.RemoveGroupUserTask
import com.zallano.engine.sync.SyncManager

internal class RemoveGroupUserHandler(private val viewModel: UserDetailViewModel) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        val engine = Twist.getEngine(viewModel.accountId)
        object : SyncAction
        {
            override fun applySync(syncManager: SyncManager) {
                val groupId = viewModel.groupId
                // Rather than calling the sync manager directly, this queues a RemoveGroupUserTask
                // on its executor. The label carries the value and group id, so value 5 with group
                // 12 gives "removeGroupUsers: 5/12".
                syncManager.executor.execute(RemoveGroupUserTask("removeGroupUsers: $value/$groupId", syncManager, viewModel.userId, value, groupId, 1))
            }
        }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
    }
}
