package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Renames the post named by the holder's current thread, channel and comment.
 */
class ActionHolderRequestUpdatePostTitle(private val holder: ActionHolder, private val title: String) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.updatePostTitle(holder.threadId, holder.channelId, holder.commentId, title, 1)
}
