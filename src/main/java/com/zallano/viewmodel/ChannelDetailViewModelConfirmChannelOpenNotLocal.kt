/*
 * Same ChannelOpen report as the confirming variant, except that it goes through
 * confirmAsNotLocal; the event fields are the channel's workspace id and the model's maxSyncId.
 * Execution is delegated to AnalyticsActionDefaults with all managers passed through.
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

/** Reports the opening of [channel] through [AnalyticsManager.confirmAsNotLocal]. */
class ChannelDetailViewModelConfirmChannelOpenNotLocal(
    val channel: Channel,
    val model: ChannelDetailViewModel,
) : AnalyticsAction {

    override fun reportAnalytics(manager: AnalyticsManager) {
        // Only the AnalyticsManager method differs from ChannelDetailViewModelConfirmChannelOpen,
        // so changes to the event fields belong in both.
        manager.confirmAsNotLocal(Event.Type.ChannelOpen(channel.workspaceId, model.maxSyncId))
    }

    override fun execute(
        manager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = AnalyticsActionDefaults.execute(this, manager, notificationManager, retryManager, analyticsManager)
}
