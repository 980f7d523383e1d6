package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Confirms both the open and the pagination events for the holder's current thread and comment.
 */
class ActionHolderAnalyticsConfirm(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        manager.confirm(Event.Type.PostOpen(holder.threadId, holder.commentId))
        manager.confirm(Event.Type.PostPagination(holder.threadId, holder.commentId))
    }
}
