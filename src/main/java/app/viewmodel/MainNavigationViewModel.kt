package app.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zallano.ui.widgets.avatar.core.Avatar
import app.avatars.AvatarPresets
import app.database.CursorReader
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.AddConversationActivity
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.util.receiverFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home screen: which bottom tab is selected ("last_navigation_id" in the saved state), which
 * channel the Channels tab shows (-10 is Saved), the unread badges, the workspace avatar of the
 * More tab and the compose button. The screen shows [state]; [workspaceAvatar] carries the
 * screens to open.
 */
class MainNavigationViewModel(application: Application, @JvmField val savedState: SavedStateHandle) :
    AndroidViewModel(application) {

    class State(
        @JvmField val navigationState: ChannelSelection,
        @JvmField val selectedMenuItemId: Int,
        @JvmField val unreadBadgesState: UnreadBadgesState,
        @JvmField val workspaceAvatar: Avatar,
        @JvmField val fabState: ComposeFabStyle,
    )

    @JvmField
    val application: Application = application

    @JvmField
    var currentUserId: Long = savedState.get<Long>("current_user_id") ?: -1L

    @JvmField
    var workspaceId: Long = savedState.get<Long>("workspace_id") ?: -1L

    /** Set when the compose button opened a new thread: the thread opens once it is saved. */
    @JvmField
    var pending: Boolean = false

    private val selectedTab: MutableLiveData<Int> = savedState.getLiveData("last_navigation_id", R.id.inbox)
    private val chosenChannel: MutableLiveData<Long?> = savedState.getLiveData("last_chosen_channel", null)
    val lastChosenChannelId: LiveData<Long?> get() = chosenChannel
    private val chosenChannelJoined = MutableLiveData(true)

    private val mutableNavigationState = MediatorLiveData<ChannelSelection>().apply {
        addSource(selectedTab) { value = selectionOf() }
        addSource(chosenChannel) { value = selectionOf() }
        addSource(chosenChannelJoined) { value = selectionOf() }
    }
    @JvmField
    val navigationState: LiveData<ChannelSelection> = mutableNavigationState

    private val refresh = MutableLiveData(Unit)
    private val mutableState = MediatorLiveData<State>().apply {
        addSource(mutableNavigationState) { reload() }
        addSource(refresh) { reload() }
    }
    val state: LiveData<State> = mutableState

    /** The shown selection each time the selected tab is chosen again, to scroll its list to the top. */
    private val mutableNavigationEvents = MutableLiveData<ChannelSelection>()
    val navigationEvents: LiveData<ChannelSelection> = mutableNavigationEvents

    /** Screens to open, in order: the composer and, once saved, the new thread. */
    internal val mutableWorkspaceAvatar = Channel<Intent>(Channel.UNLIMITED)
    val workspaceAvatar: LiveData<Intent> = MutableLiveData<Intent>().also { intents ->
        viewModelScope.launch { mutableWorkspaceAvatar.receiveAsFlow().collect { intents.value = it } }
    }

    private fun selectionOf(): ChannelSelection = when (selectedTab.value) {
        R.id.channels -> when (val channelId = chosenChannel.value) {
            null -> ChannelSelection.Empty.INSTANCE
            -10L -> ChannelSelection.Unselected.INSTANCE
            else -> ChannelSelection.Channel(channelId, chosenChannelJoined.value ?: true)
        }
        R.id.messages -> ChannelSelection.Hidden.INSTANCE
        R.id.more -> ChannelSelection.Closed.INSTANCE
        else -> ChannelSelection.Idle.INSTANCE
    }

    fun setLastChosenChannel(channelId: Long) {
        chosenChannel.value = channelId
        chosenChannelJoined.value = true
        selectedTab.value = R.id.channels
        if (channelId != -10L) {
            viewModelScope.launch { updateChosenChannel() }
        }
    }

    fun clearLastChosenChannel() {
        chosenChannel.value = null
    }

    /** Selects a bottom tab; choosing the selected one again asks its list to scroll up. */
    fun onNavigationItemSelected(itemId: Int): Boolean {
        if (selectedTab.value == itemId) {
            mutableNavigationEvents.value = mutableNavigationState.value
        } else {
            selectedTab.value = itemId
        }
        return true
    }

    /** Opens the composer that the shown tab calls for: a thread (in the shown channel) or a message. */
    fun onFabClicked() {
        val intent = when (val selection = navigationState.value) {
            is ChannelSelection.Channel -> {
                pending = true
                PostCreateActivity.createIntent(application, currentUserId, workspaceId, selection.channelId)
            }
            is ChannelSelection.Idle, is ChannelSelection.Empty -> {
                pending = true
                PostCreateActivity.createIntent(application, currentUserId, workspaceId)
            }
            is ChannelSelection.Hidden -> Intent(application, AddConversationActivity::class.java)
                .putExtra("extras.current_user_id", currentUserId)
                .putExtra("extras.workspace_id", workspaceId)
            else -> return
        }
        mutableWorkspaceAvatar.trySend(intent)
    }

    /** Reloads the badges and avatar whenever the workspace's channels or unread counts change. */
    suspend fun collectChannelsUpdates(workspaceId: Long) {
        application.receiverFlow("workspace_updated", "channel_updated", "conversation_updated", "session_updated",
            "threads_unreads_updated", "conversations_unreads_updated", "unread_status").collect {
            if (it.getLongExtra("extras.workspace_id", workspaceId) == workspaceId) {
                refresh.value = Unit
            }
        }
    }

    /** Follows the chosen channel: leaving it, or its removal, shows the channel list again. */
    suspend fun collectChannelUpdated(workspaceId: Long) {
        application.receiverFlow("channel_updated", "channel_deleted").collect {
            if (this.workspaceId == workspaceId) updateChosenChannel()
        }
    }

    /** Opens a thread started from the compose button once it is saved. */
    suspend fun observePostEvents(workspaceId: Long, currentUserId: Long) {
        application.receiverFlow("post_inserted", "post_discarded").collect {
            if (pending && it.action == "post_inserted" && it.getLongExtra("extras.workspace_id", -1L) == workspaceId &&
                !it.getBooleanExtra("extras.draft", false)) {
                mutableWorkspaceAvatar.trySend(com.zallano.ui.activities.PostDetailActivity.createIntent(application,
                    currentUserId, workspaceId, it.getLongExtra("extras.channel_id", -1L), it.getLongExtra("extras.post_id", -1L)))
                pending = false
            } else if (it.action == "post_discarded") {
                pending = false
            }
        }
    }

    private suspend fun updateChosenChannel() {
        val channelId = chosenChannel.value ?: return
        if (channelId == -10L) return
        val channel = withContext(Dispatchers.IO) {
            CursorReader.readFirstItem(Twist.getFileStore().queryChannelsByIds(channelId))
        }
        if (channel == null || channel.archived) {
            chosenChannel.value = null
        } else {
            chosenChannelJoined.value = channel.userIds?.contains(currentUserId) ?: true
        }
    }

    private fun reload() {
        val selection = mutableNavigationState.value ?: return
        val tab = selectedTab.value ?: R.id.inbox
        viewModelScope.launch {
            val (badges, avatar) = withContext(Dispatchers.IO) { loadBadgesAndAvatar(selection) } ?: return@launch
            val fab = when (selection) {
                is ChannelSelection.Hidden -> ComposeFabStyle.ComposeFabVisible.MessageComposeFab.INSTANCE
                is ChannelSelection.Closed, is ChannelSelection.Unselected -> ComposeFabStyle.ComposeFabHidden.INSTANCE
                else -> ComposeFabStyle.ComposeFabVisible.ThreadComposeFab.INSTANCE
            }
            mutableState.value = State(selection, tab, badges, avatar, fab)
        }
    }

    private fun loadBadgesAndAvatar(selection: ChannelSelection): Pair<UnreadBadgesState, Avatar>? {
        val repository = Twist.getFileStore()
        val inboxUnread = CursorReader.hasRows(repository.queryUnreadPostIdsInInbox(workspaceId))
        val messagesUnread = CursorReader.readFirstLongOrZero(repository.queryConversationUnreadCount(workspaceId)) > 0
        val workspaces = CursorReader.readHeaderList(repository.queryWorkspaces())
        // Only other workspaces count for the More tab.
        val otherWorkspaceUnread = workspaces.any { team ->
            team.modelId != workspaceId &&
                CursorReader.readFirstLongOrZero(repository.queryPostUnreadCount(team.modelId)) +
                CursorReader.readFirstLongOrZero(repository.queryConversationUnreadCount(team.modelId)) > 0
        }
        val workspace = CursorReader.readFirstHeader(repository.queryWorkspacesByIds(workspaceId)) ?: return null
        val avatar = AvatarPresets.fromListItem(workspace, selection == ChannelSelection.Closed.INSTANCE)
        return UnreadBadgesState(inboxUnread, messagesUnread, otherWorkspaceUnread) to avatar
    }
}
