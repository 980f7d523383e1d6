package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Marks the open event done, keyed by the holder's workspace and post at run time.
 */
class ActionHolderAnalyticsDoneOpen(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        manager.done(Event.Type.PostOpen(holder.workspaceId, holder.postId))
    }
}
