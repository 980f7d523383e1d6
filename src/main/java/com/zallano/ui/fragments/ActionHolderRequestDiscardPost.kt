package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Discards the post named by the holder's thread, channel and comment ids.
 */
class ActionHolderRequestDiscardPost(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.discardPost(holder.threadId, holder.channelId, holder.commentId)
}
