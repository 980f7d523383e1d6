/*
 * A sync action that asks the sync manager to remove the channel user for the model's channel and
 * then clears the model's state. Execution is delegated to SyncActionDefaults.
 */
package com.zallano.viewmodel

import actions.SyncActionDefaults
import com.zallano.engine.action.SyncAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager

/** Leaves the channel of [model] and sets its [ChannelDetailViewModel.mutableState] to null. */
class ChannelDetailViewModelLeaveChannelAction(
    val model: ChannelDetailViewModel
) : SyncAction {

    override fun applySync(manager: SyncManager) {
        manager.removeChannelUser(model.minSyncId, model.maxSyncId, model.channelId, 1)
        // Cleared right after the call returns, without waiting for any result; if
        // removeChannelUser throws, the state keeps its previous value.
        model.mutableState.value = null
    }

    override fun execute(
        manager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = SyncActionDefaults.execute(this, manager, notificationManager, retryManager, analyticsManager)
}
