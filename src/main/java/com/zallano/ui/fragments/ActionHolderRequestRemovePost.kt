package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Removes the post named by the holder's thread, channel and comment ids.
 */
class ActionHolderRequestRemovePost(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.removePost(holder.threadId, holder.channelId, holder.commentId, 1)
}
