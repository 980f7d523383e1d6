package app.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.ChannelItemFactory
import app.ui.adapters.ChannelListAdapter.ChannelItem
import app.ui.common.MembershipState
import app.util5.AppUtils
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.BrowseChannelsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelListViewModel(application: Application) : AndroidViewModel(application) {
  private val store = Twist.getFileStore()

  /**
   * Both ids stay -1 until assigned and are read by every load, so set them before posting any
   * trigger.
   */
  var workspaceId = -1L

  var userId = -1L

  var channelItemFactory: ChannelItemFactory? = null

  /** The screen's names: the row factory, the trigger of the first load, and the two event collectors. */
  var itemFactory: ChannelItemFactory?
    get() = channelItemFactory
    set(value) { channelItemFactory = value }
  val refresh: MutableLiveData<Unit> get() = stateRefreshTrigger

  /** Reloads the state and the channels on the workspace and channel broadcasts that [filter] lets through. */
  suspend fun loadState(filter: (Intent) -> Boolean) = configureChannelList(filter)

  /** Re-sorts the channels on the broadcasts that [filter] lets through. */
  suspend fun loadChannels(filter: (Intent) -> Boolean) = ChannelListConfigContinuation(filter)
  val state: LiveData<State>
  val channels: LiveData<List<ChannelItem>>

  val channelsChangedTrigger = MutableLiveData<Unit>()
  val stateRefreshTrigger = MutableLiveData<Unit>()
  val sortTrigger = MutableLiveData<Unit>()

  /**
   * Builds the channel items for the current workspace and user.
   */
  private fun loadChannelList(userType: String, hasArchivedChannels: Boolean): List<ChannelItem> {
    // Fails fast with a clear message when the factory was never assigned.
    requireNotNull(channelItemFactory) { "ChannelItemFactory must not be null" }

    return mutableListOf<ChannelItem>()
      .also { channelList ->
        val channels = store.getChannels(workspaceId, userId, userType)
          .sortedWith(channelItemFactory!!.defaultComparator)

        // No channel, no rows: the empty view shows. Otherwise the saved row (-10) leads, and the create-or-join (-1)
        // and archived (-2) rows follow the channels.
        if (channels.isEmpty()) return@also
        val context = channelItemFactory!!.context
        val theme = channelItemFactory!!.theme
        channelList.add(ChannelItem(-10L, 1, context.getString(R.string.saved), R.drawable.ic_saved_duotone,
          AppUtils.resolveColor(theme, R.attr.colorSaved), 0, null, false, false, 416))
        // Items keep the order produced by defaultComparator.
        channels.forEach { channel ->
          channelList.add(channelItemFactory!!.createChannelItem(channel))
        }
        // Guests get the create-or-join row only with archived channels to see.
        if (userType != "GUEST" || hasArchivedChannels) {
          channelList.add(ChannelItem(-1L, 4, context.getString(R.string.create_or_join_channel), R.drawable.ic_action_add,
            AppUtils.resolveColor(theme, R.attr.colorControlNormal), 0, null, false, false, 480))
        }
        channelList.add(ChannelItem(-2L, 5, context.getString(R.string.archived_channels), R.drawable.ic_channel_archive_outlined,
          AppUtils.resolveColor(theme, R.attr.colorControlNormal), AppUtils.resolveColor(theme, android.R.attr.textColorSecondary),
          null, false, false, 448))
      }
  }

  /** createBrowseChannelsIntent under the name the empty view's click handler (ClickHandler2 kind 1) calls. */
  fun createIntent(membership: MembershipState): Intent = createBrowseChannelsIntent(membership)

  fun createBrowseChannelsIntent(membership: MembershipState): Intent {
    return BrowseChannelsActivity.newIntent(
      getApplication<Application>(),
      userId,
      workspaceId,
      membership
    )
  }

  data class State(
    val hasArchivedChannels: Boolean,
    val userType: String
  )

  init {
    state = MediatorLiveData<State>()
      .apply {
        var job: Job? = null
        // Each change restarts the load, cancelling the previous one.
        val observer = Observer<Any?> {
          job?.cancel()
          job = viewModelScope.launch {
            val newState: State = withContext(Dispatchers.IO) {
              val hasArchivedChannels = store.hasArchivedChannels(workspaceId, userId)
              val me = store.getLocalUser(workspaceId, userId)

              State(hasArchivedChannels, me.userType)
            }

            // withContext returns to viewModelScope's main dispatcher, so setting value directly
            // is allowed here.
            value = newState
          }
        }
        // channelsChangedTrigger also feeds channels, so a channel change may first load with the
        // old state, then reload when this state updates.
        addSource(channelsChangedTrigger, observer)
        addSource(stateRefreshTrigger, observer)
      }

    channels = MediatorLiveData<List<ChannelItem>>()
      .apply {
        var job: Job? = null
        val observer = Observer<Any?> {
          job?.cancel()
          job = viewModelScope.launch {
            // Until state has a value, the load is skipped. The state source re-runs it once state
            // arrives.
            val userType = state.value?.userType
            val hasArchivedChannels = state.value?.hasArchivedChannels

            if (userType != null && hasArchivedChannels != null) {
              value = withContext(Dispatchers.IO) {
                loadChannelList(userType, hasArchivedChannels)
              }
            }
          }
        }
        addSource(channelsChangedTrigger, observer)
        addSource(sortTrigger, observer)
        // Any state change, including a changed user type, rebuilds the list.
        addSource(state, observer)
      }
  }
}
