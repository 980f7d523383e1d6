/*
 * Completes the channel-pagination analytics event, building from minSyncId and maxSyncId the same
 * ChannelPagination type that NextAnalyticsAction starts.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class PaginationDoneAnalyticsAction(
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.done(
      type = Event.Type.ChannelPagination(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      )
    )
  }
}
