/*
 * Wraps an upstream message flow so that each collection sees only messages for one workspace and
 * channel, filtering through PaginationStateFilterCollector.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateFilterFlow(val `$upstream`: Flow<BroadcastMessage>,
    val workspaceId: Long,
    val channelId: Long) : Flow<BroadcastMessage> {
  override suspend fun collect(collector: FlowCollector<BroadcastMessage>) {
    `$upstream`.collect(
        PaginationStateFilterCollector(collector, workspaceId, channelId))
  }
}
