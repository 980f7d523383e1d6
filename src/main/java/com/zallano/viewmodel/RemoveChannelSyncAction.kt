/*
 * Sync action that asks the sync manager to remove the view model's channel, identified by its two
 * sync ids.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

internal class RemoveChannelSyncAction(
    private val viewModel: ChannelDetailViewModel,
) : SyncAction {

    override fun applySync(manager: SyncManager) {
        manager.removeChannel(
            viewModel.minSyncId,
            viewModel.maxSyncId,
            1
        )
    }
}
