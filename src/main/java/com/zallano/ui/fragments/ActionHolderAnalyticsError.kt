/*
 * Reports a failed post load for both the open and pagination events of the holder's post. The
 * shared network-not-found instance cancels both events, and any other error is recorded against
 * both.
 */
package com.zallano.ui.fragments

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import com.zallano.model.AppError
import com.zallano.model.NetworkNotFoundAppError

class ActionHolderAnalyticsError(private val error: AppError, private val holder: ActionHolder) : (AnalyticsManager) -> Unit {

    override fun invoke(manager: AnalyticsManager) {
        // === compares references, so only that exact instance takes the cancel path.
        if (error === NetworkNotFoundAppError.instance) {
            manager.cancel(Event.Type.PostOpen(holder.workspaceId, holder.postId))
            manager.cancel(Event.Type.PostPagination(holder.workspaceId, holder.postId))
        } else {
            manager.error(error,
                    Event.Type.PostOpen(holder.workspaceId, holder.postId),
                    Event.Type.PostPagination(holder.workspaceId, holder.postId))
        }
    }
}
