package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Loads the post for the holder's thread, channel and comment at run time.
 */
class ActionHolderRequestPost(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.loadPostCheckBreakingSequence(holder.threadId, holder.channelId, holder.commentId, 1)
}
