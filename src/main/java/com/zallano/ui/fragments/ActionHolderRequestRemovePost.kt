package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Removes the post named by the holder's workspace, channel and post ids.
 */
class ActionHolderRequestRemovePost(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.removePost(holder.workspaceId, holder.channelId, holder.postId, 1)
}
