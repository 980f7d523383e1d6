package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Unarchives the inbox post named by the holder's current thread, channel and comment.
 */
class ActionHolderRequestMarkActive(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markInboxPostUnarchive(holder.threadId, holder.channelId, holder.commentId, 1)
}
