package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Marks itemId unread in the holder's current thread, channel and comment.
 */
class ActionHolderRequestMarkAsUnread(private val holder: ActionHolder, private val itemId: Long) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markPostUnread(holder.threadId, holder.channelId, holder.commentId, itemId, 1)
}
