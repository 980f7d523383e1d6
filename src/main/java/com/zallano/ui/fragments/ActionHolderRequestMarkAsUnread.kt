package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Marks itemId unread in the holder's current workspace, channel and post.
 */
class ActionHolderRequestMarkAsUnread(private val holder: ActionHolder, private val itemId: Long) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markPostUnread(holder.workspaceId, holder.channelId, holder.postId, itemId, 1)
}
