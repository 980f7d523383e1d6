/*
 * Queues a MarkAllReadInChannelTask on the sync manager's executor, with minSyncId as workspace id
 * and maxSyncId as channel id, and returns without waiting for it.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.MarkAllReadInChannelTask
import com.zallano.engine.sync.SyncManager

class MarkAllReadInChannelSyncAction(
  private val viewModel: ChannelDetailViewModel
) : SyncAction {

  override fun applySync(manager: SyncManager) {
    val workspaceId = viewModel.minSyncId
    val channelId = viewModel.maxSyncId
    // The tag includes the channel id, so channel 7 gives "markAllReadInChannel: 7".
    manager.executor.execute(
      MarkAllReadInChannelTask(
        tag = "markAllReadInChannel: $channelId",
        manager = manager,
        workspaceId = workspaceId,
        channelId = channelId,
        1
      )
    )
  }
}
