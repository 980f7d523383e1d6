package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Loads comments for the holder's thread, channel and comment at run time.
 */
class ActionHolderRequestLastComments(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.loadComments(holder.threadId, holder.channelId, holder.commentId, 1)
}
