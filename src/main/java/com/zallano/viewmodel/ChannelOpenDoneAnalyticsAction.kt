/*
 * Marks the channel-open analytics event done, building the same ChannelOpen type as the cancel
 * and error actions from minSyncId and maxSyncId.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class ChannelOpenDoneAnalyticsAction(
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.done(
      type = Event.Type.ChannelOpen(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      )
    )
  }
}
