/*
 * An analytics action that starts a conversation-open event for one conversation, taking the
 * workspace id from the view model when reported.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class ConversationOpenAction(
  private val viewModel: ConversationListViewModel,
  private val conversationId: Long,
) : AnalyticsAction {
  override fun reportAnalytics(manager: AnalyticsManager) {
    with(viewModel) {
      manager.startWithDefaults(Event.Type.ConversationOpen(workspaceId, conversationId), true)
    }
  }
}
