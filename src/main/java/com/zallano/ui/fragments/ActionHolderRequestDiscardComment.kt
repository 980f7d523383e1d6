package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

/**
 * Discards targetCommentId within the holder's current workspace, channel and post.
 */
class ActionHolderRequestDiscardComment(private val holder: ActionHolder, private val targetCommentId: Long) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.discardComment(holder.workspaceId, holder.channelId, holder.postId, targetCommentId)
}
