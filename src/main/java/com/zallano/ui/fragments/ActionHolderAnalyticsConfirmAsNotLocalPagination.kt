/*
 * Confirms the holder's post pagination event as not local, keyed by its current workspace and
 * post.
 */
package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class ActionHolderAnalyticsConfirmAsNotLocalPagination(private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        manager.confirmAsNotLocal(Event.Type.PostPagination(holder.workspaceId, holder.postId))
    }
}
