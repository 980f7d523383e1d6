/*
 * Turns broadcast messages into sync state and error pairs for inbox sync tasks of one workspace,
 * and drops every other message.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.SyncState
import com.zallano.util.getError
import com.zallano.util.getSyncState
import com.zallano.util.getSyncTaskAction
import com.zallano.util.getWorkspaceId
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class PaginationStateInboxCollector(val `$downstream`: FlowCollector<Pair<SyncState, AppError?>>,
    val inboxKey: Long,
    val workspaceId: Long) : FlowCollector<BroadcastMessage> {
  override suspend fun emit(value: BroadcastMessage) {
    val action = value.getSyncTaskAction()
    // The inbox key decides which sync action is tracked.
    val expectedAction = if (inboxKey == -11L) "sync.inbox_get" else "sync.inbox_get_done"
    // There is no channel check here, only the workspace id.
    if (action == expectedAction && value.getWorkspaceId() == workspaceId) {
      `$downstream`.emit(Pair(value.getSyncState(), value.getError()))
    }
  }
}
