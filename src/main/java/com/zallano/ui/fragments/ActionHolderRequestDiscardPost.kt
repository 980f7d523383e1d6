package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Discards the post named by the holder's workspace, channel and post ids.
 */
class ActionHolderRequestDiscardPost(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.discardPost(holder.workspaceId, holder.channelId, holder.postId)
}
