/*
 * Builds the name-sorted channel rows for a browse screen that lists either the not-joined or the
 * archived channels of one workspace. The inputs `refreshTrigger`, `query` and `userType` all feed
 * one `MediatorLiveData`. Each change cancels the rebuild still running and launches a new one.
 * That rebuild reads channels off the main thread, keeps the names that contain the query and
 * sorts them. It then maps them through `factory` and publishes the result only when it differs
 * from the current state. `browseChannelsType`, `factory` and `workspaceId` must be set before any
 * input emits, because every rebuild reads them.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.chat.messages.ChannelItemFactory
import app.database.ChatRepository
import app.database.buildChannelQuery
import app.database.readItemList
import app.model.Channel
import app.ui.adapters.ChannelListAdapter
import app.ui.common.MembershipState
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The published list state under the name this file reads it by. */
private typealias State = BrowseChannelsViewModel.MemberStateChange

class BrowseChannelsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read on every rebuild; an emission before this is set throws
     * `UninitializedPropertyAccessException` inside the launched job.
     */
    lateinit var browseChannelsType: MembershipState
    val session = (application.applicationContext as Twist).appComponent
    val repository: ChatRepository = Twist.repository()

    /**
     * Interpolated straight into both SQL where clauses, so until it is set the queries ask for
     * workspace -1.
     */
    var workspaceId = -1L
    var selectedId = -1L
    /**
     * Used by `toChannelItems` for every row, so it must be set before the first rebuild.
     */
    lateinit var factory: ChannelItemFactory

    /** The screen's names for the user whose channels are browsed and for the row factory. */
    var currentUserId: Long
        get() = selectedId
        set(value) { selectedId = value }
    var itemFactory: ChannelItemFactory
        get() = factory
        set(value) { factory = value }

    /** Follows the channel events that concern [userId] for as long as the caller's scope runs. */
    suspend fun loadCurrentUser(userId: Long) = ChannelsConfigurer(this, userId).configure()

    /** Loads the user's type in the workspace (this starts the first load) and fetches missing channels. */
    suspend fun loadChannels(workspaceId: Long, userId: Long) = BrowseChannelsConfigureCoroutine().configure(this, workspaceId, userId)

    /**
     * Has no value at first, so `buildState` returns null and `state` publishes null until this is
     * set.
     */
    val userType = MutableLiveData<String>()
    /**
     * Starts empty, and `contains("")` is true for any name, so an empty query lists every
     * channel.
     */
    val query = MutableLiveData<CharSequence>("")
    val queryResult = MutableLiveData<CharSequence>()
    val queryLive: LiveData<CharSequence> = queryResult
    /**
     * Posting `Unit` here forces a rebuild even when the query and the user type are unchanged.
     */
    val refreshTrigger = MutableLiveData<Unit>()

    class MemberStateChange(
        val channelList: List<ChannelListAdapter.ChannelItem>,
        @JvmField val query: CharSequence,
        @JvmField val userType: String
    ) {
        /** The rows under the name the list observer reads them by. */
        @JvmField val channels = channelList
        /** The user's type under the name the list observer hands to the screen's empty view. */
        @JvmField val emptyState = userType

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false
            if (channelList != other.channelList) return false
            // `CharSequence` equality is the implementation's own, so a `String` and a
            // span-holding sequence with the same text may compare unequal and cause a republish.
            if (query != other.query) return false
            return userType == other.userType
        }

        override fun hashCode(): Int {
            var result = channelList.hashCode()
            result = 31 * result + query.hashCode()
            result = 31 * result + userType.hashCode()
            return result
        }

        override fun toString(): String {
            return "State(channelList=$channelList, query=$query, userType=$userType)"
        }
    }

    val state: LiveData<State?> = MediatorLiveData<State?>().apply {
        var job: Job? = null
        // Cancelling the previous job means only the newest inputs can publish; a slower, older
        // rebuild is dropped mid-query.
        val observer = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                val newState = buildState()
                // Skips publishing when the rebuilt rows, query and user type all equal the
                // current state, so observers see no duplicate updates.
                if (newState != this@apply.value) {
                    this@apply.value = newState
                }
            }
        }
        for (source in listOf(refreshTrigger, query, userType)) {
            addSource(source, observer)
        }
    }
    var loading = false

    private suspend fun buildState(): State? {
        // Both inputs must hold values; the null result is published only if it differs from the
        // current value.
        val query = query.value ?: return null
        val userType = userType.value ?: return null

        val channelList: List<ChannelListAdapter.ChannelItem> =
            when (browseChannelsType) {
                MembershipState.NOT_JOINED -> {
                    loadNotJoinedChannels(query)
                }
                MembershipState.ARCHIVED -> {
                    loadArchivedChannels(query)
                }
            }
        return State(channelList, query, userType)
    }

    /**
     * Archived channels of the workspace, whether joined or not, filtered case-insensitively; the
     * query "gen" keeps both "General" and "Agenda".
     */
    private suspend fun loadArchivedChannels(
        query: CharSequence
    ) = toChannelItems(
        withContext(Dispatchers.Default) {
            buildChannelQuery(
                db = repository.db,
                joinSql = repository.channelsJoinSql,
                columns = repository.channelColumns,
                where = """
        channels.workspace_id=$workspaceId
        AND
        channels.archived=1
        """,
                groupBy = repository.channelIdColumn,
                having = null,
                orderBy = repository.channelOrderSql
            ).readItemList()
        }.filter { it.name.contains(query, ignoreCase = true) }
    )

    private class ChannelNameComparator : Comparator<Channel> {
        // `String.compareTo` is case-sensitive, so "Zeta" sorts before "alpha". This sort replaces
        // whatever order `channelOrderSql` produced.
        override fun compare(lhs: Channel, rhs: Channel) = lhs.name.compareTo(rhs.name)
    }

    private fun toChannelItems(list: List<Channel>): List<ChannelListAdapter.ChannelItem> {
        return list.sortedWith(ChannelNameComparator()).map { factory.buildChannelItem(it) }
    }

    /**
     * Lists only channels that are neither joined nor archived, so a not-joined archived channel
     * shows up only in the archived list.
     */
    private suspend fun loadNotJoinedChannels(
        query: CharSequence
    ) = toChannelItems(
        withContext(Dispatchers.Default) {
            buildChannelQuery(
                db = repository.db,
                joinSql = repository.channelsJoinSql,
                columns = repository.channelColumns,
                where = """
        channels.workspace_id=$workspaceId
        AND
        channels.joined=0 AND channels.archived=0
        """,
                groupBy = repository.channelIdColumn,
                having = null,
                orderBy = repository.channelOrderSql
            ).readItemList()
        }.filter {
            it.name.contains(query, ignoreCase = true)
        }
    )
}
