/*
 * Turns broadcast messages into sync state and error pairs, but only for the "sync.posts_get_old"
 * action in one workspace and channel.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.SyncState
import com.zallano.util.getChannelId
import com.zallano.util.getError
import com.zallano.util.getSyncState
import com.zallano.util.getSyncTaskAction
import com.zallano.util.getWorkspaceId
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair

class PaginationStatePostsCollector(val `$downstream`: FlowCollector<Pair<SyncState, AppError?>>,
    val workspaceId: Long,
    val channelId: Long) : FlowCollector<BroadcastMessage> {
  override suspend fun emit(value: BroadcastMessage) {
    // All three checks must hold, so an inbox sync message or another channel's posts sync is
    // dropped without emitting.
    if (value.getSyncTaskAction() == "sync.posts_get_old" && workspaceId == value.getWorkspaceId() &&
        channelId == value.getChannelId()) {
      `$downstream`.emit(Pair(value.getSyncState(), value.getError()))
    }
  }
}
