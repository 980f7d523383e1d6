/*
 * Schedules an edit of a comment's text and mentions on the manager's executor. It uses no holder
 * state, and the key is built from commentId, for example "updateComment: 9".
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.UpdateCommentRunnable

class ActionHolderRequestUpdateComment(private val commentId: Long, private val text: String, private val mentions: LongArray) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        val requestKey = "updateComment: $commentId"
        manager.executor.execute(UpdateCommentRunnable(requestKey, manager, commentId, text, mentions, 1))
    }
}
