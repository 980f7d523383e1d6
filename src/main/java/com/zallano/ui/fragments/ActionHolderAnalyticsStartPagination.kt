/*
 * Starts the pagination event with defaults for the holder's current workspace and post, passing
 * true as the flag.
 */
package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class ActionHolderAnalyticsStartPagination(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {
    override fun invoke(manager: AnalyticsManager) {
        manager.startWithDefaults(Event.Type.PostPagination(holder.workspaceId, holder.postId), true)
    }
}
