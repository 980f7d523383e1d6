package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateMap2Collector(val `$downstream`: FlowCollector<Long?>,
    val repository: ChannelRepository,
    val workspaceId: Long,
    val channelId: Long) : FlowCollector<BroadcastMessage> {
  /**
   * Nothing here drops repeated values, so an unchanged result is still emitted again.
   */
  override suspend fun emit(value: BroadcastMessage) {
    // The message only triggers a reload; its content is not used.
    `$downstream`.emit(repository.getOldestLastUpdate(workspaceId, channelId))
  }
}
