/*
 * Exposes an upstream broadcast flow as old-posts sync state and error pairs for one workspace and
 * channel, wrapping the collector in a new PaginationStatePostsCollector on every collect.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class PaginationStatePostsFlow(val `$upstream`: Flow<BroadcastMessage>,
    val workspaceId: Long,
    val channelId: Long) : Flow<Pair<SyncState, AppError?>> {
  override suspend fun collect(collector: FlowCollector<Pair<SyncState, AppError?>>) {
    `$upstream`.collect(PaginationStatePostsCollector(collector, workspaceId, channelId))
  }
}
