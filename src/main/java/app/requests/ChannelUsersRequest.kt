package app.requests

import app.model.Channel
import app.viewmodel.ManageRecipientsViewModel
import com.zallano.engine.action.EngineAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.notification.NotificationManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager

/**
 * The default-recipients screen's request that adds the channel's new members on the server
 * (CheckAndAddChannelUsersJob runs it with the engine's managers; SyncManager files the ticket).
 */
class ChannelUsersRequest(
    private val viewModel: ManageRecipientsViewModel,
    private val channel: Channel,
    private val userIds: List<Long>,
    private val priority: Int,
) : EngineAction {

    override fun execute(
        syncManager: SyncManager,
        notificationManager: NotificationManager,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = syncManager.addChannelUsers(viewModel.workspaceId, channel.id, userIds.toLongArray(), priority)
}
