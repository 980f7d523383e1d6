package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Unarchives the inbox post named by the holder's current workspace, channel and post.
 */
class ActionHolderRequestMarkActive(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markInboxPostUnarchive(holder.workspaceId, holder.channelId, holder.postId, 1)
}
