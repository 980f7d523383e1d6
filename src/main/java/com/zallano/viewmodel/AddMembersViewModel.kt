/*
 * Holds the state for picking workspace members for a channel. Callers set channel and
 * workspaceId, and optionally searchQuery, before calling loadUsersInWorkspace. That method
 * searches users off the main thread, drops removed and restricted ones, and publishes adapter
 * items through users, marking current channel members. checkAndUpdateChannelUsersIfNeeded
 * compares a channel with its stored copy and hands each side of the difference to
 * ChannelUsersTask on the engine's executor.
 */
package com.zallano.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.ui.adapters.ManageRecipientsAdapter
import com.zallano.ui.fragments.ChannelUsersTask
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddMembersViewModel(
    private val engine: Engine
) : ViewModel() {

    /**
     * Must be assigned before loadUsersInWorkspace, removeDefaultUsersNotInChannel or any reading
     * code runs, since reading it earlier throws.
     */
    lateinit var channel: Channel
    /**
     * Stays -1 until set, and searchUsers receives it unchanged.
     */
    var workspaceId: Long = -1

    private val dbAdapter = Twist.getDbAdapter()

    private val usersLiveData = MutableLiveData<List<ManageRecipientsAdapter.AdapterItem>>()
    val users: LiveData<List<ManageRecipientsAdapter.AdapterItem>> = usersLiveData

    var searchQuery = ""

    @SuppressLint("NullSafeMutableLiveData")
    fun loadUsersInWorkspace() {
        viewModelScope.launch {
            // The result is assigned on the main thread once the IO block returns, so setting
            // value directly is sufficient.
            usersLiveData.value = withContext(Dispatchers.IO) {
                DbMapper.readUsers(dbAdapter.searchUsers(workspaceId, searchQuery))
                    .filter { !it.removed && !it.restricted }
                    .map { user ->
                        ManageRecipientsAdapter.AdapterItem(
                            -1, user.modelId, user.name, AvatarFactory.fromUser(user),
                            if (channel.userIds.contains(user.modelId)) R.drawable.ic_user_type_done else 0,
                            user.profession
                        )
                    }
            }
        }
    }

    fun removeDefaultUsersNotInChannel() {
        val updatedDefaultUsers = channel.defaultUsers.toMutableList()
        // Example: defaultUsers [1, 2, 3] with userIds [1, 3] becomes [1, 3], and order is kept.
        val usersToRemove = updatedDefaultUsers.filter { !channel.userIds.contains(it) }
        updatedDefaultUsers.removeAll(usersToRemove)
        channel.defaultUsers = updatedDefaultUsers.toLongArray()
    }

    fun checkAndUpdateChannelUsersIfNeeded(currentChannel: Channel) {
        viewModelScope.launch {
            val originalChannel = withContext(Dispatchers.IO) {
                DbMapper.readChannel(dbAdapter.queryChannelsByIds(currentChannel.modelId))
            }
            // If no stored channel matches the id, this throws inside the launched coroutine and
            // neither task runs.
            val originalChannelUserIds = requireNotNull(originalChannel).userIds
            val currentChannelUserIds = currentChannel.userIds
            // Users in the stored channel but no longer in the current one
            val usersLeft = originalChannelUserIds
                .filter { !currentChannelUserIds.contains(it) }
            // Example: stored [1, 2, 3] and current [2, 3, 4] give usersLeft [1] here and
            // invitationsAccepted [4] below, and each non-empty list starts its own task.
            if (usersLeft.isNotEmpty()) ChannelUsersTask(
                this@AddMembersViewModel,
                currentChannel,
                usersLeft.toLongArray()
            ).execute(engine.executor)
            // Users in the current channel but not yet in the stored one
            val invitationsAccepted = currentChannelUserIds
                .filter { !originalChannelUserIds.contains(it) }
            if (invitationsAccepted.isNotEmpty()) ChannelUsersTask(
                this@AddMembersViewModel,
                currentChannel,
                invitationsAccepted.toLongArray()
            ).execute(engine.executor)
        }
    }
}
