/*
 * Reports a channel-open analytics event for one channel, taking the workspace id from the view
 * model when the report runs rather than at construction.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Tracks opening events for a channel
 */
class ChannelOpenAnalyticsAction (private val viewModel: ChannelListViewModel, private val channelId: Long) : AnalyticsAction {
    override fun reportAnalytics(analyticsManager: AnalyticsManager) {
        analyticsManager.startWithDefaults(
            Event.Type.ChannelOpen(viewModel.workspaceId, channelId),
            true
        )
    }
}
