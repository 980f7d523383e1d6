package com.zallano.viewmodel

import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.idle.Idleable
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Channel
import java.util.Queue

/**
 * NotifyDefaultViewModel.applyDefaultRecipients' change of a saved channel's members on the server, filed with the
 * engine's SyncManager: the ids given as an array are removed, the ids given as a list are added (the view model
 * sends the removals first, as the app's ChannelUsersSync does).
 */
class NotifyDefaultUsersUpdate private constructor(
    private val viewModel: NotifyDefaultViewModel,
    private val channel: Channel,
    private val userIds: LongArray,
    private val add: Boolean,
) {
    constructor(viewModel: NotifyDefaultViewModel, channel: Channel, removedUserIds: LongArray) :
        this(viewModel, channel, removedUserIds, false)

    constructor(viewModel: NotifyDefaultViewModel, channel: Channel, addedUserIds: List<Long>) :
        this(viewModel, channel, addedUserIds.toLongArray(), true)

    fun execute(syncManager: SyncManager) =
        if (add) syncManager.addChannelUsers(viewModel.workspaceId, channel.modelId, userIds, 1)
        else syncManager.removeChannelUsers(viewModel.workspaceId, channel.modelId, userIds, 1)
}

/**
 * Saves the view model's channel with its default-recipient choice (SyncManager.sendChannel: stored, then sent as an
 * add for a new channel or an update for a saved one). The view model hands over the engine's handles; the channel's
 * save needs only the SyncManager.
 */
class NotifyDefaultChannelSave(private val viewModel: NotifyDefaultViewModel) {
    fun save(
        syncManager: SyncManager,
        eventQueue: Queue<Idleable>,
        retryManager: RetryManager,
        analyticsManager: AnalyticsManager,
    ) = syncManager.sendChannel(requireNotNull(viewModel.getChannel()), 1)
}
