package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * The flag is always false here, and only workspaceId and channelId are read.
 */
class ActionHolderRequestMarkChannelArchive(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markChannelArchive(holder.workspaceId, holder.channelId, false, 1)
}
