/*
 * A sync action that, when applied, submits a SyncManagerLoadChannelOnlyTask for one channel to
 * the sync manager's executor and returns without waiting for it. Running the action is delegated
 * to SyncActionDefaults.
 */
package com.zallano.viewmodel

import actions.SyncActionDefaults
import com.zallano.engine.action.SyncAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.SyncManagerLoadChannelOnlyTask

/** Loads only the channel [workspaceId]/[channelId] on the sync manager's executor. */
class ChannelDetailViewModelDownloadChannelAction(
    val workspaceId: Long,
    val channelId: Long,
) : SyncAction {

    override fun applySync(manager: SyncManager) {
        // The task name joins the ids and the trailing 2, e.g. workspace 7 and channel 42 give
        // "loadChannelOnly: 7/42/2".
        val nid = buildString {
            append("loadChannelOnly: ")
            append(workspaceId)
            append('/')
            append(channelId)
            append('/')
            // This appended 2 mirrors the 2 passed to the task below; changing one without the
            // other makes the name disagree with the task.
            append(2)
        }
        manager.executor.execute(
            SyncManagerLoadChannelOnlyTask(
                nid,
                manager,
                2,
                workspaceId,
                channelId,
            )
        )
    }

    override fun execute(
        manager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = SyncActionDefaults.execute(this, manager, notificationManager, retryManager, analyticsManager)
}
