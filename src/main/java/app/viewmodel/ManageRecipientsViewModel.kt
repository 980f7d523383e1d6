/*
 * Builds the avatar rows for a channel's recipient screen and publishes them through recipients.
 * fetchRecipients loads the workspace user map and then calls loadRecipients. loadRecipients reads
 * all users and groups off the main thread, then filters and sorts them according to mode. A local
 * "channel_updated" broadcast also triggers loadRecipients. Before any load, channel, mode and
 * mapOfAllUsers must be set; otherwise the load throws.
 */
package app.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.ManageRecipientsFragment.RecipientsMode
import app.model.Channel
import app.model.User2
import app.model.UserGroup
import app.loaders.ComparatorByKind
import app.observers.EditMode
import app.ui.adapters.AvatarListAdapter.AvatarItem
import app.avatars.AvatarPresets
import app.text.list.MentionItemFactory
import app.database.CursorReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManageRecipientsViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    /**
     * Holds -1 until it is set; workspaceId reads and writes this same field.
     */
    @JvmField var channelId: Long = -1L
    fun getChannelId(): Long = channelId
    lateinit var channelManagementMode: EditMode
    /**
     * Both are lateinit, so reading mode through modeIconRes or loadRecipients before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mode: RecipientsMode

    /**
     * Holds the latest load; a new load cancels the old one if it is still active, so an older
     * result cannot overwrite a newer one.
     */
    private var recipientsJob: Job? = null
    val apiClient = (application.applicationContext as Twist).appComponent
    private val channelUpdateReceiver = ChannelUpdateReceiver()

    /**
     * Kept in the SavedStateHandle under "channel", so it comes back with the saved state;
     * loadRecipients and reloadRecipients both require it to be non-null.
     */
    var channel: Channel?
        get() = savedStateHandle["channel"]
        set(value) { savedStateHandle["channel"] = value }

    /** The workspace, which the search coroutines (GetUsersCoroutine, GetGroupsCoroutine) read as channelId. */
    var workspaceId: Long
        get() = channelId
        set(value) { channelId = value }

    /** mode under the name ManageRecipientsFragment sets it by. */
    var recipientsMode: RecipientsMode
        get() = mode
        set(value) { mode = value }

    /**
     * Assigned only in fetchRecipients; createGroupItem reads it, so group rows need a finished
     * fetchRecipients first.
     */
    lateinit var mapOfAllUsers: Map<Long, User2>

    @JvmField var searchQuery: String = ""
    @JvmField val userRepository = Twist.getFileStore()
    private val mutableRecipients = MutableLiveData<List<AvatarItem>?>()
    val recipients: LiveData<List<AvatarItem>?> = mutableRecipients

    /**
     * Every row built in one load gets the same action icon, chosen by the current mode.
     */
    val modeIconRes: Int
        get() = when (mode) {
            RecipientsMode.ADD -> R.drawable.ic_action_mode_person_add
            RecipientsMode.REMOVE -> R.drawable.ic_action_mode_person_remove
        }

    private val userComparator = ComparatorByKind.ERROR_ORDER

    /**
     * The receiver is unregistered in onCleared, so it is live for as long as this view model is.
     */
    init {
        LocalBroadcastManager.getInstance(getApplication<Application>())
            .registerReceiver(
                channelUpdateReceiver,
                IntentFilter("channel_updated"),
            )
    }

    override fun onCleared() {
        val app = getApplication<Application>()
        LocalBroadcastManager.getInstance((app)).unregisterReceiver(
            channelUpdateReceiver,
        )
    }

    /**
     * Each group row carries a MentionItemFactory that holds the group's user ids and the full
     * user map.
     */
    private fun createGroupItem(userGroup: UserGroup): AvatarItem =
        AvatarItem(-2, userGroup.id, userGroup.text, AvatarPresets.GROUP_REGULAR, modeIconRes, null,
            MentionItemFactory().apply {
                userIds = userGroup.userIds
                users = mapOfAllUsers
            }, 0)

    private fun createMemberItem(member: User2): AvatarItem =
        AvatarItem(-1, member.id, member.name, AvatarPresets.fromMember(member), modeIconRes, member.profession)

    /**
     * Throws IllegalArgumentException when channel is null. The user read and the group read run
     * one after the other on the IO dispatcher. Rows are then built back in viewModelScope.
     */
    fun loadRecipients() {
        val channel = requireNotNull(channel)
        recipientsJob?.takeIf { it.isActive }?.cancel()
        recipientsJob = viewModelScope.launch {
            val allMembers = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST") (GetUsersCoroutine(this@ManageRecipientsViewModel, null).invokeSuspend(Unit) as List<User2>)
            }
            val allUserGroups = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST") (GetGroupsCoroutine(this@ManageRecipientsViewModel, null).invokeSuspend(Unit) as List<UserGroup>)
            }
            when (mode) {
                // ADD lists members in userIds that are not in defaultUsers. Example: userIds [1,
                // 2], defaultUsers [2], users 1, 2 and 3 give row 1. With a search query the rows
                // are 1 and then 3, followed by the groups. User 2 never appears in this mode.
                RecipientsMode.ADD -> {
                    val channelMembers = ArrayList<User2>()
                    for (member in allMembers) {
                        if (
                            channel.userIds.contains(member.id) &&
                            !channel.defaultUsers.contains(member.id)
                        ) {
                            channelMembers.add(member)
                        }
                    }
                    val channelMemberItems: List<AvatarItem> =
                        channelMembers.map { member -> createMemberItem(member) }
                    val members = buildList {
                        addAll(channelMemberItems.sortedWith(userComparator))
                        // Users outside the channel and non-default groups are only listed while searching.
                        if (searchQuery.isNotEmpty()) {
                            val nonChannelMembersSearch = ArrayList<User2>()
                            for (member in allMembers) {
                                if (
                                    !channel.userIds.contains(member.id) &&
                                    !channel.defaultUsers.contains(member.id)
                                ) {
                                    nonChannelMembersSearch.add(member)
                                }
                            }
                            val nonChannelMemberItems: List<AvatarItem> =
                                nonChannelMembersSearch.map { member -> createMemberItem(member) }
                            // Each block is sorted on its own, so the order is channel members,
                            // then other users, then groups, even where the comparator would mix
                            // them.
                            val otherMembers = nonChannelMemberItems.sortedWith(userComparator)
                            val nonDefaultGroupsSearch = ArrayList<UserGroup>()
                            for (userGroup in allUserGroups) {
                                if (!channel.defaultGroups.contains(userGroup.id)) {
                                    nonDefaultGroupsSearch.add(userGroup)
                                }
                            }
                            val nonDefaultGroupItems: List<AvatarItem> =
                                nonDefaultGroupsSearch.map { userGroup -> createGroupItem(userGroup) }
                            val groups = nonDefaultGroupItems.sortedWith(userComparator)
                            addAll(otherMembers)
                            addAll(groups)
                        }
                    }
                    // Assigned directly because viewModelScope runs on the main thread, which
                    // LiveData.value requires.
                    mutableRecipients.value = members
                }

                // REMOVE lists only members in defaultUsers and groups in defaultGroups. Each list
                // is sorted on its own, and members come before groups. The search query plays no
                // part here.
                RecipientsMode.REMOVE -> {
                    val channelMembers = ArrayList<User2>()
                    for (member in allMembers) {
                        if (channel.defaultUsers.contains(member.id)) {
                            channelMembers.add(member)
                        }
                    }
                    val defaultMemberItems: List<AvatarItem> =
                        channelMembers.map { member -> createMemberItem(member) }
                    val members = defaultMemberItems.sortedWith(userComparator)
                    val defaultGroups = ArrayList<UserGroup>()
                    for (userGroup in allUserGroups) {
                        if (channel.defaultGroups.contains(userGroup.id)) {
                            defaultGroups.add(userGroup)
                        }
                    }
                    val defaultGroupItems: List<AvatarItem> =
                        defaultGroups.map { userGroup -> createGroupItem(userGroup) }
                    val groups = defaultGroupItems.sortedWith(userComparator)
                    val recipientItems: List<AvatarItem> = members + groups
                    mutableRecipients.value = recipientItems
                }
            }
        }
    }

    /** The workspace users that group rows read (mapOfAllUsers), then the list; the screen runs it on every resume. */
    suspend fun fetchRecipients() {
        // The map is read on the IO dispatcher and assigned before loadRecipients, so any group
        // row built in that load finds its users.
        mapOfAllUsers = withContext(Dispatchers.IO) { CursorReader.readUserMap(userRepository.queryWorkspaceUsers(workspaceId)) }
        loadRecipients()
    }

    /** In EDIT mode a changed default is sent at once (the channel's update, SyncService.sendChannel), then the list is rebuilt. */
    fun reloadRecipients() {
        // loadRecipients starts as soon as sendChannel returns, and it rebuilds from the channel
        // held here.
        apiClient.syncService.sendChannel(requireNotNull(channel), 1)
        loadRecipients()
    }

    /** Adds to the channel, on the server, the default users that are not members yet (CheckAndAddChannelUsersJob). */
    suspend fun checkAndAddChannelUsers(channel: Channel) = CheckAndAddChannelUsersJob(channel, this)()

    /**
     * An inner class, so it can call loadRecipients. Any other action is ignored.
     */
    private inner class ChannelUpdateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "channel_updated" -> loadRecipients()
            }
        }
    }
}
