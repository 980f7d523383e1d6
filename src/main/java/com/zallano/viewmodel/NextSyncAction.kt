/*
 * Asks the sync manager to load older posts of the view model's channel, using minSyncId as
 * workspace and maxSyncId as channel, and passes 2 through.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class NextSyncAction(
  private val viewModel: ChannelDetailViewModel
) : SyncAction {

  override fun applySync(manager: SyncManager) {
    manager.loadOldPosts(
      workspaceId = viewModel.minSyncId,
      channelId = viewModel.maxSyncId,
      2
    )
  }
}
