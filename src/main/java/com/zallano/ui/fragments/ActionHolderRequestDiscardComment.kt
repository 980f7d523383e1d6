package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Discards targetCommentId within the holder's current thread, channel and comment.
 */
class ActionHolderRequestDiscardComment(private val holder: ActionHolder, private val targetCommentId: Long) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.discardComment(holder.threadId, holder.channelId, holder.commentId, targetCommentId)
}
