/*
 * Unmutes the holder's current post using its workspace, channel and post ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestUnmutePost(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.unmutePost(holder.workspaceId, holder.channelId, holder.postId, 1)
}
