package com.zallano.ui.fragments

import com.zallano.engine.action.EngineAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager

/** An engine list's retry row (PostsListDelegate): queues again whatever initial data is still missing. */
class EngineRetryEvent private constructor() : EngineAction {
    override fun execute(syncManager: SyncManager, notificationManager: NotificationManager, retryManager: RetryManager, analyticsManager: AnalyticsManager) =
        syncManager.syncWorkspaces()

    companion object {
        val instance = EngineRetryEvent()
    }
}
