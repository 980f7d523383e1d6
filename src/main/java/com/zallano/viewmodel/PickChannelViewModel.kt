/*
 * Builds the name-sorted channel list for one workspace, filtered by the text in query, and
 * exposes it as state. A MediatorLiveData reruns loadState whenever query or channelsUpdated
 * changes, so a new search or a channel broadcast both refresh the list. Because query starts with
 * a value, a load begins as soon as state is observed, reading workspaceId and factory at that
 * moment.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.util.getBroadcastFlow
import com.zallano.viewmodel.factory.ChannelListAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PickChannelViewModel(application: Application) : AndroidViewModel(application) {

    val query = MutableLiveData<CharSequence>("")
    private val channelsUpdated = MutableLiveData<Unit>()

    val state: LiveData<State>

    private val engine: Engine = (application.applicationContext as Twist).engine
    private val db: DbAdapter = Twist.dbAdapter()
    /**
     * Stays -1 until configure runs; a load before that queries channels for workspace -1.
     */
    private var workspaceId: Long = -1L

    /**
     * Lateinit: a load that reaches the mapping step before this is assigned throws.
     */
    lateinit var factory: ChannelListAdapterItemFactory

    data class State(val channelList: List<ChannelListAdapter.AdapterItem>, val query: CharSequence?)

    init {
        // Reloads the state whenever a source changes, cancelling a load that is still running.
        val combined = MediatorLiveData<State>()
        /**
         * Shared by both sources, so a new trigger cancels the previous load and only the latest
         * one can publish.
         */
        var loadJob: Job? = null
        val observer = Observer<Any?> {
            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                val newState = loadState(this@PickChannelViewModel)
                // Data-class equality skips re-emitting an identical State, e.g. a broadcast that
                // changed no channels.
                if (newState != combined.value) {
                    combined.value = newState
                }
            }
        }
        combined.addSource(channelsUpdated, observer)
        combined.addSource(query, observer)
        state = combined
    }

    fun configure(workspaceId: Long, channelId: Long) {
        this.workspaceId = workspaceId
        viewModelScope.launch {
            // Each emission bumps channelsUpdated, which triggers a reload through the mediator.
            getBroadcastFlow("/v3.9/workspaces/get_public_channels").collect {
                channelsUpdated.value = Unit
            }
        }
        viewModelScope.launch {
            // Public channels are fetched only when channelId is not already joined.
            if (!engine.dbAdapter.isChannelJoined(channelId)) {
                Twist.engine(getApplication()).syncManager.loadWorkspacePublicChannels(channelId)
            }
        }
    }

    private suspend fun loadState(model: PickChannelViewModel): State {
        val query = model.query.value
        val channelList = model.loadJoinedChannels(query)
        return State(channelList, query)
    }

    private suspend fun loadJoinedChannels(filter: CharSequence?): List<ChannelListAdapter.AdapterItem> {
        return withContext(Dispatchers.IO) {
            db.queryActiveChannels(workspaceId).let {
                DbMapper.readChannels(it)
            }
        }.filter {
            // Case-insensitive substring match: "gen" keeps "General"; an empty query keeps every
            // channel.
            filter == null || it.name.contains(filter, ignoreCase = true)
        }.sortedWith(NameComparator()).map {
            factory.createChannelItem(it)
        }
    }

    class NameComparator : Comparator<Channel> {

        override fun compare(lhs: Channel, rhs: Channel): Int {
            // Case-sensitive ordering, so "Zeta" sorts before "alpha".
            return lhs.name.compareTo(rhs.name)
        }
    }
}
