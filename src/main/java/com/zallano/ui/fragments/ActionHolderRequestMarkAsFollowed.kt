/*
 * Sets the follow state of the holder's current post; follow decides between following and
 * unfollowing.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMarkAsFollowed(private val holder: ActionHolder, private val follow: Boolean) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markPostFollowed(holder.workspaceId, holder.channelId, holder.postId, follow, 1)
}
