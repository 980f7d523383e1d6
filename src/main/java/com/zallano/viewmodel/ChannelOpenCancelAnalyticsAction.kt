/*
 * Cancels the channel-open analytics event, keyed by the view model's minSyncId as workspace id
 * and maxSyncId as channel id, both read when reportAnalytics runs.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class ChannelOpenCancelAnalyticsAction(
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.cancel(
      type = Event.Type.ChannelOpen(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      )
    )
  }
}
