/*
 * Sets the read state of itemId within the holder's current post; markRead picks read or unread.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMarkAsRead(private val holder: ActionHolder, private val itemId: Long, private val markRead: Boolean) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markPostRead(holder.workspaceId, holder.channelId, holder.postId, itemId, markRead, 2)
}
