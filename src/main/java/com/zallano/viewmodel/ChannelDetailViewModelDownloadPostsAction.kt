/*
 * A sync action that starts the posts load and then the pinned-posts load for one channel, both
 * with the same sync value, without waiting for either.
 */
package com.zallano.viewmodel

import actions.SyncActionDefaults
import com.zallano.engine.action.SyncAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager

/** Starts loading the posts and the pinned posts of the channel. */
class ChannelDetailViewModelDownloadPostsAction(
    val workspaceId: Long,
    val channelId: Long,
) : SyncAction {

    override fun applySync(manager: SyncManager) {
        // Both loads must receive this same value; the null passed to loadPosts is left as it
        // stands.
        var syncId = 2
        manager.loadPosts(workspaceId, channelId, null, syncId)
        manager.loadPinnedPosts(workspaceId, channelId, syncId)
    }

    override fun execute(
        manager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = SyncActionDefaults.execute(this, manager, notificationManager, retryManager, analyticsManager)
}
