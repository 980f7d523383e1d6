package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Loads comments for the holder's workspace, channel and post at run time.
 */
class ActionHolderRequestLastComments(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.loadComments(holder.workspaceId, holder.channelId, holder.postId, 1)
}
