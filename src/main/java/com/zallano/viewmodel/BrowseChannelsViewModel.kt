/*
 * Keeps a searchable list of one workspace's channels and publishes it to the screen as a State. A
 * change to reloadLiveData, queryLiveData or userTypeLiveData cancels any running load and starts
 * a new one. Each load reads channels from the database on the IO dispatcher, keeps those whose
 * name matches the query, sorts them and builds adapter items through factory. No State is
 * produced until both the query and the user type have values. browseChannelsType, factory and
 * workspaceId must be set before the first source changes, and the same-package helpers drive the
 * model through configureCurrentUser and configureWorkspace.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.Db
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.ui.activities.ChannelManagementActivity
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.ui.util.BrowseChannelsType
import com.zallano.viewmodel.factory.ChannelListAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BrowseChannelsViewModel(application: Application)
    : AndroidViewModel(application) {
    val engine: Engine = (application.applicationContext as Twist).engine
    val dbAdapter: DbAdapter = Twist.getDbAdapter()
    /**
     * -1 means not yet set; this value is placed directly into the SQL of every load query.
     */
    var workspaceId: Long = -1
    /**
     * Only read by createManagementIntent.
     */
    var channelId: Long = -1
    var isLoading = false
    var userId: Long = -1
    /** The search state of the screen's menu, under the name the fragment uses. */
    var isQueryLoading: Boolean
        get() = isLoading
        set(value) { isLoading = value }
    val userTypeLiveData = MutableLiveData<String>()
    /**
     * Starts non-null, so the user type is what holds back the first State.
     */
    val queryLiveData: MutableLiveData<CharSequence> = MutableLiveData("")
    /**
     * ChannelEventCollector writes to this with postValue; the screen reads it through
     * errorTextLiveData, which cannot be written.
     */
    val errorLiveData = MutableLiveData<CharSequence?>()
    val errorTextLiveData: LiveData<CharSequence?> get() = errorLiveData
    /**
     * loadState reads this on every load, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var browseChannelsType: BrowseChannelsType
    /**
     * Carries no data; setting it to Unit only triggers a fresh load with the current query and
     * user type.
     */
    val reloadLiveData = MutableLiveData<Unit>()
    lateinit var factory: ChannelListAdapterItemFactory
    val stateLiveData: LiveData<State> = run {
        val sources = listOf(reloadLiveData, queryLiveData, userTypeLiveData)
        // A single job is shared by the observers of all three sources, so a change in any source
        // cancels a load started by any other source.
        var loadJob: Job? = null
        MediatorLiveData<State>().apply {
            sources.forEach { source ->
                addSource(source) {
                    // Only the latest change of any source is loaded.
                    loadJob?.cancel()
                    // viewModelScope runs on the main dispatcher, so value is assigned on the main
                    // thread after the IO work is done.
                    loadJob = viewModelScope.launch {
                        // The data class equality means an identical reload does not notify
                        // observers. A null from loadState is never published over an existing
                        // State, and a null first load stays unpublished.
                        val state = loadState(); if (state != value) {
                            value = state
                        }
                    }
                }
            }
        }
    }

    private suspend fun loadState(): State? {
        // Returns null and publishes nothing while either input has no value.
        val query = queryLiveData.value ?: return null
        val userType = userTypeLiveData.value ?: return null
        return State(
            when (browseChannelsType) {
                BrowseChannelsType.ALL -> loadAllArchivedAndNotJoinedChannels(query)
                BrowseChannelsType.NOT_JOINED -> loadNotJoinedChannels(query)
                BrowseChannelsType.ARCHIVED -> loadArchivedChannels(query)
            },
            query,
            userType
        )
    }

    /** Follows the channel events that concern [userId] for as long as the caller's scope runs. */
    suspend fun configureCurrentUser(userId: Long) = ConfigureChannelEvents(this, userId).run()

    /** Loads the user's type in the workspace (this starts the first load) and fetches missing channels. */
    suspend fun configureWorkspace(workspaceId: Long, userId: Long) = ConfigureUserTypeJob(this, workspaceId, userId).run()

    fun createManagementIntent(): Intent =
        ChannelManagementActivity.createIntent(getApplication<Application>(), channelId, workspaceId)

    /**
     * The query returns channels that are joined and archived, plus every channel that is not
     * joined. The output has three parts in order: channels with no header, then the
     * public-archived header and its channels, then the archived header and its channels. For
     * example, the result is [general, header, old-public, header, old-team].
     */
    private suspend fun loadAllArchivedAndNotJoinedChannels(query: CharSequence): List<ChannelListAdapter.AdapterItem> {
        // Each header is created lazily inside groupBy, so the same instance serves as both the
        // group key and the item that is added. getValue below cannot miss, because a header
        // exists only if a channel was mapped to it.
        var publicArchivedHeader: ChannelListAdapter.AdapterItem? = null
        var archivedHeader: ChannelListAdapter.AdapterItem? = null
        return withContext(Dispatchers.IO) {
            DbMapper.readChannels(
                Db.query(
                    dbAdapter.db, dbAdapter.channelsJoin, dbAdapter.channelColumns,
                    """
        channels.workspace_id=$workspaceId
        AND (
        channels.joined=1 AND channels.archived=1
        OR channels.joined=0
        )
        """, null, dbAdapter.channelIdColumn, null, dbAdapter.channelOrderColumns
                )
            )
        }.filter { matchesQuery(it, query) }.run {
            // Headers are created only for groups that have channels.
            val groups = groupBy { channel: Channel ->
                when {
                    // The joined check has to come first. Given this query, a channel that reaches
                    // the archived-only branch is archived and not joined.
                    channel.joined && channel.archived -> archivedHeader
                        ?: factory.createHeaderItem(R.string.archived_channels).also { archivedHeader = it }
                    channel.archived -> publicArchivedHeader
                        ?: factory.createHeaderItem(R.string.header_public_archived_channels)
                            .also { publicArchivedHeader = it }
                    else -> null
                }
            }
            mutableListOf<ChannelListAdapter.AdapterItem>().apply {
                groups[null]?.let { addAll(it.toItems()) }
                publicArchivedHeader?.let { header ->
                    add(header)
                    addAll(groups.getValue(header).toItems())
                }
                archivedHeader?.let { header ->
                    add(header)
                    addAll(groups.getValue(header).toItems())
                }
            }
        }
    }

    /**
     * Archived channels are matched whether or not they are joined, and they are returned with no
     * headers.
     */
    private suspend fun loadArchivedChannels(query: CharSequence): List<ChannelListAdapter.AdapterItem> =
        withContext(Dispatchers.IO) {
            DbMapper.readChannels(
                Db.query(
                    dbAdapter.db, dbAdapter.channelsJoin, dbAdapter.channelColumns,
                    """
        channels.workspace_id=$workspaceId
        AND
        channels.archived=1
        """, null, dbAdapter.channelIdColumn, null, dbAdapter.channelOrderColumns
                )
            )
        }.filter { matchesQuery(it, query) }.toItems()

    /**
     * This returns only channels that are neither joined nor archived.
     */
    private suspend fun loadNotJoinedChannels(query: CharSequence): List<ChannelListAdapter.AdapterItem> =
        withContext(Dispatchers.IO) {
            DbMapper.readChannels(
                Db.query(
                    dbAdapter.db, dbAdapter.channelsJoin, dbAdapter.channelColumns,
                    """
        channels.workspace_id=$workspaceId
        AND
        channels.joined=0 AND channels.archived=0
        """, null, dbAdapter.channelIdColumn, null, dbAdapter.channelOrderColumns
                )
            )
        }.filter { matchesQuery(it, query) }.toItems()

    /**
     * This is a case-insensitive substring test on the name, so the query "gen" matches "General".
     */
    fun matchesQuery(channel: Channel, query: CharSequence): Boolean =
        channel.name.contains(query, ignoreCase = true)

    /**
     * Sorting happens after filtering, and factory must already be set.
     */
    private fun List<Channel>.toItems(): List<ChannelListAdapter.AdapterItem> =
        sortedWith(NameComparator()).map {
            factory.createChannelItem(it)
        }

    private class NameComparator : Comparator<Channel> {
        /**
         * String.compareTo is case-sensitive and compares by character code, so "Zeta" sorts
         * before "alpha".
         */
        override fun compare(lhs: Channel, rhs: Channel): Int =
            lhs.name.compareTo(rhs.name)
    }

    /**
     * A reload that yields equal items, query and user type compares equal, so the mediator does
     * not emit it again.
     */
    data class State(
        val channelList: List<ChannelListAdapter.AdapterItem>,
        val query: CharSequence,
        val userType: String
    )
}
