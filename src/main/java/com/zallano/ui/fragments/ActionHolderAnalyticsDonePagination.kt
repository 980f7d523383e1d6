package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Marks the pagination event done, keyed by the holder's workspace and post at run time.
 */
class ActionHolderAnalyticsDonePagination(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        manager.done(Event.Type.PostPagination(holder.workspaceId, holder.postId))
    }
}
