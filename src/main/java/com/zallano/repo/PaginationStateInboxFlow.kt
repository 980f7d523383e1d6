/*
 * Exposes an upstream broadcast flow as inbox sync state and error pairs; each collect subscribes
 * upstream through a new PaginationStateInboxCollector that filters by workspace and inbox action.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class PaginationStateInboxFlow(val `$upstream`: Flow<BroadcastMessage>,
    val inboxKey: Long,
    val workspaceId: Long) : Flow<Pair<SyncState, AppError?>> {
  override suspend fun collect(collector: FlowCollector<Pair<SyncState, AppError?>>) {
    `$upstream`.collect(PaginationStateInboxCollector(collector, inboxKey, workspaceId))
  }
}
