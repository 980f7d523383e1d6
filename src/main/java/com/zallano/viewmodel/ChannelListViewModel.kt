/*
 * Builds the rows of a workspace's channel list from the database, reading on the IO dispatcher
 * and publishing on the main thread. Broadcasts pass through caller-supplied predicates and a 50
 * ms debounce, then fire archiveChanged or channelsChanged. archiveChanged and reloadTrigger
 * reload a State (user type plus whether any joined channel is archived). The items mediator
 * rebuilds the list on reloadTrigger, on channelsChanged or on each new State. userId, workspaceId
 * and channelItemFactory must be set before any trigger fires, and no list is produced until State
 * is non-null.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.db.query
import com.zallano.model.ModelState
import com.zallano.ui.activities.BrowseChannelsActivity
import com.zallano.ui.adapters.ChannelListAdapter.AdapterItem
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.util.ChannelColorUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.FeatureFlagManager
import com.zallano.util.ModelStateUtils
import com.zallano.util.ThemeUtils
import com.zallano.util.receiverFlow
import com.zallano.viewmodel.factory.ChannelListAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull

/**
 * ViewModel for the Channel List.
 * It reads the DB on a background dispatcher.
 */
class ChannelListViewModel(application: Application) :
    AndroidViewModel(application) {


    /**
     * Gates list building: userType decides whether the add row may appear, and
     * hasArchivedChannels can enable it for guests.
     */
    data class State(val hasArchivedChannels: Boolean, val userType: String)


    val dbAdapter: DbAdapter = Twist.getDbAdapter()
    val featureFlagManager: FeatureFlagManager = (application.applicationContext as Twist).featureFlagManager
    /**
     * Stays -1 until the caller assigns it; every query and intent uses whatever value is current
     * when it runs.
     */
    var userId: Long = -1L
    var workspaceId: Long = -1L
    /**
     * Any value set here reloads both State and the list, so the list may be built twice: once
     * with the old State, then again when the new State arrives.
     */
    val reloadTrigger = MutableLiveData<Unit>()


    /*
    Triggered when archive related or channel related content changes.
     */
    val archiveChanged = MutableLiveData<Unit>()
    /**
     * Only reloads the list; State is left as it is.
     */
    val channelsChanged = MutableLiveData<Unit>()

    /**
     * Loads the live data state when [reloadTrigger] or [archiveChanged] changes
     */
    val state: LiveData<State?> = MediatorLiveData<State?>().also { mediatorLiveData ->
        var job: Job? = null
        // The emitted value is ignored, and the previous job is cancelled, so once it is cancelled
        // an older load cannot overwrite the result of a newer one.
        val lazyObserver = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                // viewModelScope runs on the main dispatcher, so the database work moves to IO and
                // the value is set back on the main thread.
                mediatorLiveData.value = withContext(Dispatchers.IO) {
                    loadState()
                }
            }
        }
        listOf<LiveData<*>>(reloadTrigger, archiveChanged).forEach {
            mediatorLiveData.addSource(it, lazyObserver)
        }
    }

    /**
     * Loads the live data list when [reloadTrigger], [channelsChanged] or [state] changes
     */
    val items: LiveData<List<AdapterItem>> = MediatorLiveData<List<AdapterItem>>().also { mediatorLiveData ->
        var job: Job? = null
        val lazyObserver = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                // State is read when the job starts; while it is null the list keeps its previous
                // value, and the later State emission reruns this observer.
                val userType = state.value?.userType
                val hasArchivedChannels = state.value?.hasArchivedChannels
                if (userType != null && hasArchivedChannels != null) {
                    mediatorLiveData.value = withContext(Dispatchers.IO) {
                        loadChannelList(userType, hasArchivedChannels)
                    }
                }
            }
        }
        // Because state is a source, each reloaded State rebuilds the list even when no channel
        // broadcast arrived.
        listOf<LiveData<*>>(reloadTrigger, channelsChanged, state)
            .forEach { mediatorLiveData.addSource(it, lazyObserver) }
    }

    fun createBrowseChannelsIntent(type: BrowseChannelsType): Intent {
        // Uses the ids current at call time, so both must be set first.
        return BrowseChannelsActivity.createIntent(getApplication<Application>(), userId, workspaceId, type)
    }

    /**
     * Triggers [ChannelListViewModel.archiveChanged] for broadcasts accepted by [archivedIntentPredicate]
     */
    suspend fun observeArchiveChanges(archivedIntentPredicate: (Intent) -> Boolean) {
        // Filtering happens before the debounce, so rejected intents do not restart the 50 ms
        // window; a burst of accepted intents yields one update. Collection must run on the main
        // thread because it sets LiveData values directly.
        getApplication<Application>().receiverFlow(
            *arrayOf(
                "workspace_updated",
                "channel_updated",
                "/v3.9/workspaces/get",
                "/v3.9/workspaces/getone",
                "/v3.9/workspace_users/get",
                "/v3.9/workspace_users/getone",
                "/v3.9/channels/archive",
                "/v3.9/channels/unarchive",
            )
        )
            .mapNotNull { intent -> if (archivedIntentPredicate(intent)) Unit else null }
            .debounce(50)
            .collect {
                // LiveData notifies observers on every set, even when the value is the same Unit.
                archiveChanged.value = Unit
            }
    }


    /**
     * Triggers [ChannelListViewModel.channelsChanged] for broadcasts accepted by [channelsIntentPredicate]
     */
    suspend fun observeChannelsChanges(channelsIntentPredicate: (Intent) -> Boolean) {
        // Unlike the archive observer, this also listens for model state changes, channel
        // add/remove/get and unread thread updates.
        getApplication<Application>().receiverFlow(
            *arrayOf(
                "workspace_updated",
                "channel_updated",
                "model_state_changed",
                "/v3.9/workspace_users/getone",
                "/v3.9/channels/get",
                "/v3.9/channels/getone",
                "/v3.9/channels/archive",
                "/v3.9/channels/unarchive",
                "/v3.9/channels/add",
                "/v3.9/channels/remove",
                "/v3.9/threads/get_unread"
            )
        )
            .mapNotNull { intent -> if (channelsIntentPredicate(intent)) Unit else null }
            .debounce(50)
            .collect {
                channelsChanged.value = Unit
            }
    }

    /**
     * Loads the state of a possible archive available and what user type the user currently is
     */
    private suspend fun loadState(): State? {
        // Takes the first string of the user-type query; null (no row) makes the whole State null.
        val userType = DbMapper.readFirstString(
            dbAdapter.queryUserType(
                workspaceId,
                userId
            )
        )

        if (userType != null) {
            // Counts joined, archived channels in the workspace; any count above zero sets the
            // flag, for example 3 gives true and 0 gives false.
            val hasArchivedChannels = DbMapper.readLongOrZero(
                dbAdapter.database.query(
                    "channels",
                    arrayOf("COUNT(*)"),
                    "\n        channels.workspace_id=$workspaceId\n        AND channels.archived=1\n        AND joined=1\n        "
                )
            ) > 0

            return State(
                hasArchivedChannels = hasArchivedChannels,
                userType = userType
            )
        }
        // A null State means the items observer never builds a list for this workspace/user pair.
        return null
    }

    private suspend fun loadChannelList(
        userType: String,
        hasArchivedChannels: Boolean
    ): List<AdapterItem> {

        val items = mutableListOf<AdapterItem>()
        // True for any user type other than "GUEST"; a guest gets the add row only when archived
        // channels exist. For example, GUEST with 0 archived channels gives false.
        val shouldAddAdd = "GUEST" != userType || hasArchivedChannels

        // With no active channels the method returns an empty list, with no inbox, saved, add or
        // archived rows.
        val cursor = dbAdapter.queryActiveChannels(workspaceId)
        var channels = DbMapper.readChannels(cursor)

        if (channels.isNotEmpty()) {

            val postUnreadsByChannel =
                DbMapper.readIdSet(dbAdapter.queryPostUnreadsByWorkspace(workspaceId))
            val participantPosts =
                DbMapper.readIdSet(dbAdapter.queryParticipantPosts(workspaceId, userId))
            // Unread posts and the user's participant posts are merged into one id array for the
            // model-state queries.
            val allParticipantPosts = postUnreadsByChannel.union(participantPosts).toLongArray()

            val postIdsWithWaitingState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, allParticipantPosts, ModelState.WAITING))
            val postIdsWithSendingState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, allParticipantPosts, ModelState.SENDING))
            val postIdsWithFailState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, allParticipantPosts, ModelState.FAIL))

            // The three per-state id sets are reduced to a single state for the inbox row.
            val inboxModelState = ModelStateUtils.getStateForIds(postIdsWithWaitingState, postIdsWithSendingState, postIdsWithFailState)

            // Counts unread rows whose joined post is saved in this workspace; it is used as the
            // saved/starred row's count.
            val postSavedUnreads = DbMapper.readLongOrZero(
                dbAdapter.database.query(
                    "\n        post_unreads\n        LEFT JOIN posts ON post_unreads.post_id=posts._id\n        ",
                    arrayOf("COUNT(*)"),
                    "posts.saved=1 AND posts.workspace_id=$workspaceId"
                )
            ).toInt()

            // Saved post ids, grouped by id to drop duplicates from the join, newest update first;
            // they feed the saved-row model state.
            val postSavedIds: LongArray = DbMapper.readIdArray(
                dbAdapter.database.query(
                    dbAdapter.savedPostsTables,
                    arrayOf("posts._id"),
                    "posts.saved=1 AND posts.workspace_id=$workspaceId",
                    groupBy = "posts._id",
                    orderBy = "posts.last_updated DESC"
                )
            )

            val savedPostIdsWithWaitingState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, postSavedIds, ModelState.WAITING))
            val savedPostIdsWithSendingState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, postSavedIds, ModelState.SENDING))
            val savedPostIdsWithFailState = DbMapper.readIdSet(dbAdapter.queryPostModelStateByIds(workspaceId, postSavedIds, ModelState.FAIL))

            val savedModelState = ModelStateUtils.getStateForIds(savedPostIdsWithWaitingState, savedPostIdsWithSendingState, savedPostIdsWithFailState)

            // Channel ids per model state, looked up per channel in the loop below.
            val channelsWithWaitingState = DbMapper.readIdSet(dbAdapter.queryModelStateChannels(workspaceId, ModelState.WAITING))
            val channelsWithSendingState = DbMapper.readIdSet(dbAdapter.queryModelStateChannels(workspaceId, ModelState.SENDING))
            val channelsWithFailState = DbMapper.readIdSet(dbAdapter.queryModelStateChannels(workspaceId, ModelState.FAIL))

            // The flag is read once per load so every row in this list follows the same layout.
            val useNewMobileLayout = featureFlagManager.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)
            if(!useNewMobileLayout) {
                val factory = channelItemFactory
                // The inbox count is the number of distinct unread post ids, not a sum over
                // channels.
                val inboxCount = postUnreadsByChannel.size
                items.add(
                    AdapterItem(
                        -11L,
                        factory.getItemType(inboxCount, inboxModelState),
                        factory.context.getString(R.string.inbox),
                        R.drawable.ic_action_inbox,
                        ThemeUtils.resolveColor(factory.themedContext, R.attr.colorInbox),
                        0,
                        ModelStateUtils.getMarkerText(inboxModelState, factory.themedContext) { inboxCount.toString() },
                        false,
                        false
                    )
                )
            }

            // Both layouts add the same -10L row with the same count and state; only the label,
            // icon and colour differ.
            if (useNewMobileLayout) {
                val factory = channelItemFactory
                items.add(
                    AdapterItem(
                        -10L,
                        factory.getItemType(postSavedUnreads, savedModelState),
                        factory.context.getString(R.string.saved),
                        R.drawable.ic_saved_duotone,
                        ThemeUtils.resolveColor(factory.themedContext, R.attr.colorSaved),
                        0,
                        ModelStateUtils.getMarkerText(savedModelState, factory.themedContext) { postSavedUnreads.toString() },
                        false,
                        false
                    )
                )
            } else {
                val factory = channelItemFactory
                items.add(
                    AdapterItem(
                        -10L,
                        factory.getItemType(postSavedUnreads, savedModelState),
                        factory.context.getString(R.string.starred),
                        R.drawable.ic_action_starred,
                        ThemeUtils.resolveColor(factory.themedContext, R.attr.colorStarred),
                        0,
                        ModelStateUtils.getMarkerText(savedModelState, factory.themedContext) { postSavedUnreads.toString() },
                        false,
                        false
                    )
                )
            }

            // One row per active channel, in query order, with its own model state, emojified
            // name, channel colour, muted and starred flags.
            for (channel in channels) {
                val factory = channelItemFactory
                val modelState = ModelStateUtils.getStateForId(channel.modelId, channelsWithWaitingState, channelsWithSendingState, channelsWithFailState)
                val unreadCount = channel.unreadCount
                items.add(
                    AdapterItem(
                        channel.modelId,
                        factory.getItemType(channel.unreadCount, modelState),
                        EmojiUtils.emojify(channel.name),
                        R.drawable.ic_channel_public,
                        ChannelColorUtils.getColor(channel),
                        0,
                        ModelStateUtils.getMarkerText(modelState, factory.themedContext) { unreadCount.toString() },
                        channel.isMuted,
                        channel.isStarred
                    )
                )
            }

            // The new layout uses a "create or join" row; the old layout uses an "add channel" row
            // with the accent colour in both colour slots.
            if (shouldAddAdd) {
                if (useNewMobileLayout) {
                    val factory = channelItemFactory
                    items.add(
                        AdapterItem(
                            -1L,
                            5,
                            factory.context.getString(R.string.create_or_join_channel),
                            R.drawable.ic_action_add,
                            ThemeUtils.resolveColor(factory.themedContext, R.attr.colorControlNormal),
                            0,
                            null,
                            false,
                            false
                        )
                    )
                } else {
                    val factory = channelItemFactory
                    items.add(
                        AdapterItem(
                            -3L,
                            4,
                            factory.context.getString(R.string.add_channel),
                            R.drawable.ic_action_add,
                            ThemeUtils.resolveColor(factory.themedContext, R.attr.colorAccent),
                            ThemeUtils.resolveColor(factory.themedContext, R.attr.colorAccent),
                            null,
                            false,
                            false
                        )
                    )
                }
            }

            // In the new layout the archived-channels row is added whether or not archived
            // channels exist.
            if(useNewMobileLayout) {
                val factory = channelItemFactory
                items.add(
                    AdapterItem(
                        -2L,
                        6,
                        factory.context.getString(R.string.archived_channels),
                        R.drawable.ic_channel_archive_outlined,
                        ThemeUtils.resolveColor(factory.themedContext, R.attr.colorControlNormal),
                        ThemeUtils.resolveColor(factory.themedContext, android.R.attr.textColorSecondary),
                        null,
                        false,
                        false
                    )
                )
            }
        }

        // Row order: inbox (old layout), saved or starred, channels, add row, archived row (new
        // layout).
        return items
    }

    /**
     * Must be assigned before any list load that finds channels; otherwise the IO load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channelItemFactory: ChannelListAdapterItemFactory
}
