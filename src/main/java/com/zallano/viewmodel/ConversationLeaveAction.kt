/*
 * A sync action that removes the view model's current user from one conversation, reading both
 * view model ids only when applySync runs.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class ConversationLeaveAction(
  private val viewModel: ConversationListViewModel,
  private val conversationId: Long,
) : SyncAction {

  override fun applySync(manager: SyncManager) {
    with(viewModel) {
      manager.removeConversationUsers(workspaceId, conversationId, longArrayOf(currentUserId), 1)
    }
  }

}
