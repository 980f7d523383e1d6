/*
 * Like PaginationStateMap1Flow, turns each upstream message into a repository lookup of the oldest
 * last update for one workspace and channel; the result may be null.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateMap2Flow(val `$upstream`: Flow<BroadcastMessage>,
    val repository: ChannelRepository,
    val workspaceId: Long,
    val channelId: Long) : Flow<Long?> {
  override suspend fun collect(collector: FlowCollector<Long?>) {
    `$upstream`.collect(
        PaginationStateMap2Collector(collector, repository, workspaceId, channelId))
  }
}
