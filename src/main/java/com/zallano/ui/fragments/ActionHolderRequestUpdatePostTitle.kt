package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Renames the post named by the holder's current workspace, channel and post.
 */
class ActionHolderRequestUpdatePostTitle(private val holder: ActionHolder, private val title: String) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.updatePostTitle(holder.workspaceId, holder.channelId, holder.postId, title, 1)
}
