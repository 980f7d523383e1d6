/*
 * Schedules a task on the manager's executor to load older comments for a gap, anchored at
 * anchorId. For example, a gap from 10 to 25 gives offset 10, limit 24 and the key
 * "loadOldComments: 1/10/24".
 */
package com.zallano.ui.fragments

import com.zallano.db.loader.gap.Gap
import com.zallano.engine.sync.LoadOldCommentsRunnable as LoadOldCommentsTask
import com.zallano.engine.sync.SyncManager

class ActionHolderRequestCommentGap(private val holder: ActionHolder, private val anchorId: Long, private val gap: Gap) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        val workspaceId = holder.workspaceId
        val channelId = holder.channelId
        val postId = holder.postId
        val offset = gap.start
        val limit = gap.end - 1L
        val requestKey = "loadOldComments: 1/$offset/$limit"
        manager.executor.execute(LoadOldCommentsTask(
                requestKey, manager, anchorId, offset, 1, workspaceId, channelId, postId, limit))
    }
}
