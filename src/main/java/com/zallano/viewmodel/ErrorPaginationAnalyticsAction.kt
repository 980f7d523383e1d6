/*
 * Reports a failed channel page load by sending the given AppError with the ChannelPagination type
 * that NextAnalyticsAction starts and PaginationDoneAnalyticsAction completes.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import com.zallano.model.AppError

class ErrorPaginationAnalyticsAction(
  private val error: AppError,
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.error(
      error = error,
      type = Event.Type.ChannelPagination(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      )
    )
  }
}
