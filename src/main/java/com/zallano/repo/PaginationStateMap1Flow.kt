/*
 * Maps every upstream broadcast message to the oldest last-update value that the repository
 * returns for one workspace and channel, possibly null, through PaginationStateMap1Collector.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateMap1Flow(val `$upstream`: Flow<BroadcastMessage>,
    val repository: ChannelRepository,
    val workspaceId: Long,
    val channelId: Long) : Flow<Long?> {
  override suspend fun collect(collector: FlowCollector<Long?>) {
    `$upstream`.collect(
        PaginationStateMap1Collector(collector, repository, workspaceId, channelId))
  }
}
