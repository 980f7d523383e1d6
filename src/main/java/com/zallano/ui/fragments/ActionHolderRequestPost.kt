package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Loads the post for the holder's workspace, channel and post at run time.
 */
class ActionHolderRequestPost(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.loadPostCheckBreakingSequence(holder.workspaceId, holder.channelId, holder.postId, 1)
}
