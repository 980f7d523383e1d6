package com.zallano.ui.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.engine.Engine
import com.zallano.Twist
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Channel
import com.zallano.ui.adapters.JoinChannelsAdapter
import com.zallano.viewmodel.JoinChannelsViewModel
import io.melnolor.recyclerviewext.dividers.Dividers

// The calls JoinChannelsFragment makes on the join-channels view model, the engine and the adapter under its own names.

/** The workspace's public channels of the last load (an error gives none). */
val JoinChannelsViewModel.channels: LiveData<List<Channel>>
    get() = publicChannels.map { (it as? JoinChannelsViewModel.LoadPublicChannelsResult.Success)?.channels ?: emptyList() }

/** True on each channel change (a join, an added or fetched channel), after which the rows are rebuilt. */
val JoinChannelsViewModel.updateResult: LiveData<Boolean> get() = updateChannels.map { true }

/** The engine whose managers the screen's join runs on. */
val JoinChannelsViewModel.repository: Engine get() = Twist.getEngine(getApplication())

val Engine.channelManager: SyncManager get() = syncManager

/** Adds the user to the channel (SyncManager.addChannelUser). */
fun SyncManager.addUser(workspaceId: Long, channelId: Long, userId: Long, channel: Channel?, priority: Int) =
    addChannelUser(workspaceId, channelId, userId, channel, priority)

/** A tap on a channel row. */
var JoinChannelsAdapter.clickListener
    get() = channelClickListener
    set(value) { channelClickListener = value }

/** JoinChannelsFragment's divider rule: a divider below every row of the channel list. */
class IndexPredicate(val fragment: JoinChannelsFragment) : Dividers {
    override fun hasDivider(position: Int): Boolean = true
}
