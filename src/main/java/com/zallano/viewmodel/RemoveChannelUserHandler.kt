/*
 * Runs the sync manager's removeChannelUser for the view model's user, passing the invoked Long,
 * as a one-off SyncAction on the engine of the view model's account.
 */
package com.zallano.viewmodel

import com.zallano.Twist
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

internal class RemoveChannelUserHandler(private val viewModel: UserDetailViewModel) : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        val engine = Twist.getEngine(viewModel.accountId)
        object : SyncAction
        {
            override fun applySync(syncManager: SyncManager) {
                // userId and groupId are read from the view model when applySync runs, not when
                // the handler was built.
                syncManager.removeChannelUser(viewModel.userId, value, viewModel.groupId, 1)
            }
        }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
    }
}
