/*
 * Backs a screen where a channel's notifications go either to everyone in the channel or to its
 * default users and groups. The channel and that choice are read from the SavedStateHandle.
 * loadData reads the workspace's groups and then its users on the IO dispatcher, then fills
 * LiveData holders with the channel's id lists. Two MediatorLiveData combine those holders into
 * recipient item factories for display. applyDefaultRecipients writes the choice onto the channel,
 * queues membership updates for a saved channel and starts the save on the engine's queues.
 */
package com.zallano.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallano.common.users.UserProvider
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.model.Group
import com.zallano.model.User
import com.zallano.ui.activities.ChannelManagementMode
import com.zallano.viewmodel.NotifyDefaultChannelSave
import com.zallano.viewmodel.NotifyDefaultUsersUpdate as ChannelUsersUpdate
import com.zallano.ui.util.text.smart.RecipientItemFactory
import com.zallano.ui.util.text.smart.SmartListText
import com.zallano.util.VersionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotifyDefaultViewModel(
    val db: DbAdapter,
    val engine: Engine,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    internal var mode: ChannelManagementMode? = null

    // NotifyDefaultFragment's names: the management mode, the channel of the saved state, and its two
    // recipient choices (kept in the saved state, which applyDefaultRecipients stores on the channel).
    internal var channelManagementMode: ChannelManagementMode?
        get() = mode
        set(value) { mode = value }
    /**
     * JvmName gives this getter a different JVM name, because a property named channel would
     * otherwise compile to getChannel() and clash with the function below.
     */
    val channel: Channel? @JvmName("getSavedChannel") get() = getChannel()

    fun selectEveryone() = selectDefaultRecipients(false)

    fun selectDefault() = selectDefaultRecipients(true)

    /**
     * The choice is written to the saved state, where loadData and applyDefaultRecipients read it,
     * and to the LiveData that observers watch.
     */
    private fun selectDefaultRecipients(useDefault: Boolean) {
        savedStateHandle["useDefaultRecipients"] = useDefault
        useDefaultRecipientsData.value = useDefault
    }
    /**
     * loadData queries groups and users by this id, so set it before calling loadData.
     */
    var workspaceId: Long = -1L

    private val useDefaultRecipientsData = MutableLiveData<Boolean>()
    val useDefaultRecipients: LiveData<Boolean> = useDefaultRecipientsData

    /**
     * These holders are filled from the saved channel at the end of loadData and feed the two
     * mediators below.
     */
    private val channelUserIds = MutableLiveData<LongArray>()
    private val usersById = MutableLiveData<Map<Long, User>>()

    private val defaultRecipientIds = MutableLiveData<LongArray>()
    /**
     * This holds the channel's defaultGroups and is handed to setGroupIds.
     */
    private val secondaryRecipientIds = MutableLiveData<LongArray>()
    private val groupsById = MutableLiveData<Map<Long, Group>>()

    val everyoneRecipients: LiveData<SmartListText.ItemFactory>
    val defaultRecipients: LiveData<SmartListText.ItemFactory>

    init {
        // Emits only once every source has delivered at least one value.
        everyoneRecipients = MediatorLiveData<SmartListText.ItemFactory>().also { everyone ->
            var loadedChannelUsers = false
            var loadedUsers = false
            // The flags record that a source has delivered, not that its value is non-null, so a
            // null channel list reaching this point makes requireNotNull throw. Once both sources
            // have delivered, each later change builds a fresh factory.
            val mergeEveryone = {
                val ids = channelUserIds.value
                val users = usersById.value

                if (loadedChannelUsers && loadedUsers) {
                    everyone.value = RecipientItemFactory()
                        .apply { setUserIds(requireNotNull(ids)) }
                        .apply { setUserMap(requireNotNull(users)) }
                }
            }
            everyone.addSource(channelUserIds) {
                loadedChannelUsers = true
                mergeEveryone()
            }
            everyone.addSource(usersById) {
                loadedUsers = true
                mergeEveryone()
            }
        }

        // This works like the mediator above, but over four sources; usersById feeds both
        // mediators.
        defaultRecipients = MediatorLiveData<SmartListText.ItemFactory>().also { everyone ->
            var loadedChannelUserIds = false
            var loadedSecondaryUserIds = false
            var loadedUsers = false
            var loadedGroups = false
            val mergeEveryone = {
                val ids = defaultRecipientIds.value
                val idsSecondary = secondaryRecipientIds.value
                val users = usersById.value
                val groups = groupsById.value

                if (loadedChannelUserIds && loadedSecondaryUserIds && loadedUsers && loadedGroups) {
                    everyone.value = RecipientItemFactory()
                        .apply { setUserIds(requireNotNull(ids)) }
                        .apply { setUserMap(requireNotNull(users)) }
                        .apply { setGroupIds(requireNotNull(idsSecondary)) }
                        .apply { setGroupMap(requireNotNull(groups)) }
                }
            }
            everyone.addSource(defaultRecipientIds) {
                loadedChannelUserIds = true
                mergeEveryone()
            }
            everyone.addSource(secondaryRecipientIds) {
                loadedSecondaryUserIds = true
                mergeEveryone()
            }
            everyone.addSource(usersById) {
                loadedUsers = true
                mergeEveryone()
            }
            everyone.addSource(groupsById) {
                loadedGroups = true
                mergeEveryone()
            }
        }
    }

    /**
     * Groups are read first because every group's member ids are handed to the UserProvider before
     * its users are published.
     */
    fun loadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                groupsById.postValue(DbMapper.readGroupMap(db.queryGroupsByWorkspace(workspaceId)))
            }

            val groups = requireNotNull(groupsById.value)
            withContext(Dispatchers.IO) {
                val provider = UserProvider(
                    workspaceId,
                    DbMapper.readUserMap(db.queryWorkspaceUsers(workspaceId))
                )

                groups.values.forEach { provider.prepareUserIds(it.userIds) }
                usersById.postValue(provider.getAllUsers())
            }

            // A choice already in the saved state wins over the channel's stored flag. For
            // example, saved true with channel false gives true.
            useDefaultRecipientsData.value =
                savedStateHandle.get<Boolean>("useDefaultRecipients") ?: getChannel()?.useDefaultRecipients
            channelUserIds.value = getChannel()?.userIds
            defaultRecipientIds.value = getChannel()?.defaultUsers
            secondaryRecipientIds.value = getChannel()?.defaultGroups
        }
    }

    /**
     * requireNotNull throws if the saved state holds no channel.
     */
    fun applyDefaultRecipients() {
        savedStateHandle.get<Boolean>("useDefaultRecipients")?.let {
            getChannel()?.useDefaultRecipients = it
        }
        val channel = requireNotNull(getChannel())
        // Only a channel that VersionUtils.isSaved accepts is compared with its database copy. For
        // old ids [1,2,3] and current ids [2,3,4], removed is [1] and added is [4]. Each non-empty
        // list goes to engine.updateQueue as its own update.
        if (VersionUtils.isSaved(requireNotNull(getChannel()).modelId)) {
            viewModelScope.launch {
                val dbOldChannel = requireNotNull(withContext(Dispatchers.IO) {
                    DbMapper.readChannel(db.queryChannelsByIds(channel.modelId))
                })

                val removedUserIds = dbOldChannel.userIds
                    .filterNot { channel.userIds.contains(it) }
                    .toLongArray()

                val addedUserIds = channel.userIds
                    .filterNot { dbOldChannel.userIds.contains(it) }

                if (!removedUserIds.isEmpty()) {
                    ChannelUsersUpdate(this@NotifyDefaultViewModel, channel, removedUserIds)
                        .execute(engine.updateQueue)
                }

                if (addedUserIds.isNotEmpty()) {
                    ChannelUsersUpdate(this@NotifyDefaultViewModel, channel, addedUserIds)
                        .execute(engine.updateQueue)
                }
            }
        }
        // This runs outside the coroutine, so the save is started without waiting for the database
        // read or the membership updates.
        NotifyDefaultChannelSave(this)
            .save(engine.updateQueue, engine.eventQueue, engine.saveQueue, engine.syncQueue)
    }

    fun getChannel() = savedStateHandle.get<Channel>("channel")
}
