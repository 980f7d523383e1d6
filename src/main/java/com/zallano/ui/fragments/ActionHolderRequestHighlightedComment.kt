package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestHighlightedComment(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) {
        val threadId = holder.threadId
        val channelId = holder.channelId
        val commentId = holder.commentId
        // This is read when the callback runs, so the holder must have it set before then.
        val highlightedCommentId = holder.highlightedCommentId
        manager.loadComment(threadId, channelId, commentId, highlightedCommentId, 1)
    }
}
