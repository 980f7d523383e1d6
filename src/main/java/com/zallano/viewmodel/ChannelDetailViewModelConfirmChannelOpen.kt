/*
 * An analytics action that reports a ChannelOpen event through confirm, built from the channel's
 * workspace id and the model's maxSyncId. Execution is handed wholesale to
 * AnalyticsActionDefaults, which receives this action and every manager.
 */
package com.zallano.viewmodel

import actions.AnalyticsActionDefaults
import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Channel

/** Reports the opening of [channel] through [AnalyticsManager.confirm]. */
class ChannelDetailViewModelConfirmChannelOpen(
    val channel: Channel,
    val model: ChannelDetailViewModel,
) : AnalyticsAction {

    override fun reportAnalytics(manager: AnalyticsManager) {
        // maxSyncId is read from the model at reporting time, so the event carries whatever value
        // the model holds then, not when the action was built.
        manager.confirm(Event.Type.ChannelOpen(channel.workspaceId, model.maxSyncId))
    }

    override fun execute(
        manager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = AnalyticsActionDefaults.execute(this, manager, notificationManager, retryManager, analyticsManager)
}
