/*
 * Reports a failed channel open by passing the given AppError to the analytics manager with a
 * ChannelOpen type keyed by minSyncId and maxSyncId, read when reportAnalytics runs.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import com.zallano.model.AppError

class ChannelOpenErrorAnalyticsAction(
  private val error: AppError,
  private val viewModel: ChannelDetailViewModel
) : AnalyticsAction {

  override fun reportAnalytics(manager: AnalyticsManager) {
    manager.error(
      error = error,
      type = Event.Type.ChannelOpen(
        workspaceId = viewModel.minSyncId,
        channelId = viewModel.maxSyncId
      )
    )
  }
}
