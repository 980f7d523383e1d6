/*
 * Loads the holder's highlightedCommentId, read at run time together with the workspace, channel
 * and post ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestHighlightedComment(private val holder: ActionHolder) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) {
        val workspaceId = holder.workspaceId
        val channelId = holder.channelId
        val postId = holder.postId
        val highlightedCommentId = holder.highlightedCommentId
        manager.loadComment(workspaceId, channelId, postId, highlightedCommentId, 1)
    }
}
