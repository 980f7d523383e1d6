/*
 * Schedules comment removal on the manager's executor rather than calling the manager directly.
 * The request key is built only from the comment id, for example "removeComment: 42".
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.RemoveCommentTask
import com.zallano.engine.sync.SyncManager

class ActionHolderRequestRemoveComment(private val holder: ActionHolder, private val targetCommentId: Long) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        val workspaceId = holder.workspaceId
        val channelId = holder.channelId
        val postId = holder.postId
        val requestKey = "removeComment: $targetCommentId"

        manager.executor.execute(RemoveCommentTask(requestKey, manager, workspaceId, channelId, postId, targetCommentId, 1))
    }
}
