package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Confirms both the open and the pagination events for the holder's current workspace and post.
 */
class ActionHolderAnalyticsConfirm(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        manager.confirm(Event.Type.PostOpen(holder.workspaceId, holder.postId))
        manager.confirm(Event.Type.PostPagination(holder.workspaceId, holder.postId))
    }
}
