/*
 * Starts the channel-pagination analytics event with flush false, keyed by minSyncId and
 * maxSyncId; PaginationDoneAnalyticsAction and ErrorPaginationAnalyticsAction complete or fail
 * this same type.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class NextAnalyticsAction(
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.startDefault(
      type = Event.Type.ChannelPagination(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      ),
      flush = false
    )
  }
}
