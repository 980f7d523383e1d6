/*
 * Forwards broadcast messages downstream only for the single workspace and channel given at
 * construction.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.util.getChannelId
import com.zallano.util.getWorkspaceId
import kotlinx.coroutines.flow.FlowCollector

class PaginationStateFilterCollector(val `$downstream`: FlowCollector<BroadcastMessage>,
    val workspaceId: Long,
    val channelId: Long) : FlowCollector<BroadcastMessage> {
  override suspend fun emit(value: BroadcastMessage) {
    // Both ids must match, so a message with the same channel id from another workspace is
    // dropped.
    if (workspaceId == value.getWorkspaceId() && channelId == value.getChannelId()) {
      `$downstream`.emit(value)
    }
  }
}
