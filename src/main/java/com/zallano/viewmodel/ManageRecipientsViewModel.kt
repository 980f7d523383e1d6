/*
 * Builds the list of users and groups shown when adding or removing recipients of the channel held
 * in saved state, searching the workspace database on the IO dispatcher and publishing results on
 * the main thread through items. loadData first fills mapOfAllUsers and then calls loadRecipients,
 * because each group item's factory reads that map. workspaceId, searchQuery and mode must be set
 * before loading. A local "channel_updated" broadcast reloads the list for as long as the view
 * model lives, and the two save helpers take this view model as their source.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.DrawableRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.model.Group
import com.zallano.model.User
import com.zallano.ui.activities.ChannelManagementMode
import com.zallano.ui.adapters.ManageRecipientsAdapter.AdapterItem
import com.zallano.ui.fragments.ChannelMembersSaver
import com.zallano.ui.fragments.ChannelUsersUpdate
import com.zallano.ui.fragments.ManageRecipientsFragment.Mode
import com.zallano.ui.util.text.smart.RecipientItemFactory
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.groupToRecipient
import sorting.AdapterItemComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManageRecipientsViewModel(application: Application, private val savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    private val db: DbAdapter = Twist.getDbAdapter()
    /**
     * Casting the application context requires the app's Application class to be Twist, otherwise
     * construction throws ClassCastException.
     */
    private val engine: Engine = (application.applicationContext as Twist).engine

    /**
     * Read from saved state on every access, so it returns null until a Channel is stored under
     * "channel"; loadRecipients and the derived filters depend on it.
     */
    val channel: Channel?
        get() = savedStateHandle.get<Channel>("channel")

    private val channelUpdateReceiver = Receiver()
    private val comparator: Comparator<AdapterItem> = AdapterItemComparator.INSTANCE
    private var loadJob: Job? = null
    /**
     * Stays -1 until the caller sets it, and every query in this class is scoped by it.
     */
    var workspaceId: Long = -1
    var searchQuery: String = ""
    private val mutableItems = MutableLiveData<List<AdapterItem>>()
    val items: LiveData<List<AdapterItem>> = mutableItems
    lateinit var mapOfAllUsers: Map<Long, User>
    lateinit var mode: Mode
    lateinit var channelManagementMode: ChannelManagementMode

    /**
     * Registered here and unregistered in onCleared, so the receiver lives exactly as long as the
     * view model.
     */
    init {
        LocalBroadcastManager.getInstance(application).registerReceiver(
                channelUpdateReceiver,
                IntentFilter("channel_updated"))
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(channelUpdateReceiver)
    }

    fun loadRecipients() {
        // Throws IllegalArgumentException when no channel is in saved state.
        val currentChannel = requireNotNull(channel)
        // Cancelling a running load keeps an older search from publishing its results after a
        // newer one.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
        }

        loadJob = viewModelScope.launch {
            val users = withContext(Dispatchers.IO) {
                // Only users that are both removed and restricted are dropped; a removed user who
                // is not restricted still appears.
                DbMapper.readUsers(db.searchUsers(workspaceId, searchQuery))
                        .filter { !(it.removed && it.restricted) }
            }

            val groups = withContext(Dispatchers.IO) {
                DbMapper.readGroups(db.searchGroups(workspaceId, searchQuery))
            }

            when (mode) {
                Mode.ADD -> {
                    val data = mutableListOf<AdapterItem>()

                    // Current members that are not default users come first, sorted. Example:
                    // userIds {1,2}, defaultUsers {2}, search hits 1,2,3 with query "a": user 1,
                    // then user 3, then groups that are not default groups.
                    data.addAll(users
                            .filter { currentChannel.userIds.contains(it.modelId) && !currentChannel.defaultUsers.contains(it.modelId) }
                            .map { createUserItem(this@ManageRecipientsViewModel, it) }
                            .sortedWith(comparator))

                    // With an empty query only the current non-default members are listed, so
                    // non-members and groups appear only while searching.
                    if (searchQuery.isNotEmpty()) {
                        data.addAll(users
                                .filter { !currentChannel.userIds.contains(it.modelId) && !currentChannel.defaultUsers.contains(it.modelId) }
                                .map { createUserItem(this@ManageRecipientsViewModel, it) }
                                .sortedWith(comparator))

                        data.addAll(groups
                                .filter { !currentChannel.defaultGroups.contains(it.modelId) }
                                .map { createGroupItem(this@ManageRecipientsViewModel, it) }
                                .sortedWith(comparator))
                    }

                    // Publishing a read-only copy keeps later changes to data from reaching
                    // observers.
                    mutableItems.value = data.toList()
                }
                Mode.REMOVE -> {
                    // Lists only default users and default groups; each section is sorted on its
                    // own and users always precede groups.
                    mutableItems.value = users
                            .filter { currentChannel.defaultUsers.contains(it.modelId) }
                            .map { createUserItem(this@ManageRecipientsViewModel, it) }
                            .sortedWith(comparator) + groups
                            .filter { currentChannel.defaultGroups.contains(it.modelId) }
                            .map { createGroupItem(this@ManageRecipientsViewModel, it) }
                            .sortedWith(comparator)
                }
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            // Assigned on the main thread after the IO work returns, so loadRecipients below sees
            // a filled map.
            mapOfAllUsers = withContext(Dispatchers.IO) {
                val groups = DbMapper.readGroups(db.queryGroupsByWorkspace(workspaceId))
                val userProvider = UserProvider(workspaceId, DbMapper.readUserMap(db.queryWorkspaceUsers(workspaceId)))
                // The provider is given every group's user ids before allUsers is read, so the map
                // covers users referenced by groups.
                groups.forEach { group -> userProvider.prepareUserIds(group.userIds) }
                userProvider.allUsers
            }

            loadRecipients()
        }
    }

    fun checkAndAddChannelUsersIfNeeded(currentChannel: Channel) {
        viewModelScope.launch {
            // Throws when the stored channel cannot be read, which cancels this coroutine.
            val originalChannel = requireNotNull(withContext(Dispatchers.IO) {
                DbMapper.readChannel(db.queryChannelsByIds(currentChannel.modelId))
            })

            // Ids in the edited channel that the stored one lacks; stored {1,2} and edited {1,2,5}
            // give [5], and nothing is sent when the list is empty.
            val userIds = currentChannel.userIds.filter { !originalChannel.userIds.contains(it) }
            if (userIds.isNotEmpty()) {
                ChannelUsersUpdate(this@ManageRecipientsViewModel, currentChannel, userIds).execute(engine.apiClient)
            }
        }
    }

    fun openRecipientDialog() {
        ChannelMembersSaver(this).save(engine.apiClient, engine.channelCache, engine.userCache, engine.groupCache)
    }

    /**
     * Inner so it can call loadRecipients on the owning view model; other actions are ignored.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "channel_updated" -> loadRecipients()
            }
        }
    }

    /**
     * Reading this before mode is set throws, and all items built in one load share the same icon.
     */
    val modeIconRes: Int
        @DrawableRes
        get() = when (mode) {
            Mode.ADD -> R.drawable.ic_action_mode_person_add
            Mode.REMOVE -> R.drawable.ic_action_mode_person_remove
        }

    companion object {
        /**
         * Type -1 marks user items and -2 marks group items, so the adapter can tell the two kinds
         * apart.
         */
        private fun createUserItem(data: ManageRecipientsViewModel, user: User): AdapterItem =
                AdapterItem(
                        type = -1,
                        id = user.modelId,
                        title = user.name,
                        avatar = AvatarFactory.fromUser(user),
                        iconRes = data.modeIconRes,
                        subtitle = user.profession)

        private fun createGroupItem(data: ManageRecipientsViewModel, group: Group): AdapterItem =
                AdapterItem(
                        type = -2,
                        id = group.modelId,
                        title = group.name,
                        avatar = AvatarFactory.fromRecipient(groupToRecipient(group)),
                        iconRes = data.modeIconRes,
                        itemFactory = RecipientItemFactory().apply {
                            // The group's members are resolved through mapOfAllUsers, which
                            // loadData must have set first.
                            userIds = group.userIds
                            setUserMap(data.mapOfAllUsers)
                        })
    }
}
