package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateMap1Collector(val `$downstream`: FlowCollector<Long?>,
    val repository: ChannelRepository,
    val workspaceId: Long,
    val channelId: Long) : FlowCollector<BroadcastMessage> {
  /**
   * The repository call runs inside emit, so a slow read delays handling of the next message.
   */
  override suspend fun emit(value: BroadcastMessage) {
    // The message only triggers a reload; its content is not used.
    `$downstream`.emit(repository.getOldestLastUpdate(workspaceId, channelId))
  }
}
