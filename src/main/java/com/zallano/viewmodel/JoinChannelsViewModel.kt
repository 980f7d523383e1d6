/*
 * Lets the join-channels screen load a workspace's public channels and react to channel changes,
 * both through local broadcasts. loadPublicChannels registers a one-shot receiver and then asks
 * the engine's sync manager for the channels. That receiver turns the first preview broadcast into
 * a Success or Error result, exposed as publicChannels, and then unregisters itself. A second
 * receiver, registered at construction, turns channel add and getone broadcasts into a result that
 * asks for a reload and channel_updated into one that does not, exposed as updateChannels.
 * onCleared unregisters both receivers.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import app.engine.Engine
import com.zallano.model.Channel
import com.zallano.util.ArgumentUtils

class JoinChannelsViewModel(application: Application) : AndroidViewModel(application) {
    private val loadPublicChannelsReceiver = LoadPublicChannelsReceiver()
    private val publicChannelsEvent = MutableLiveEvent<LoadPublicChannelsResult>()
    val publicChannels: LiveData<LoadPublicChannelsResult> = publicChannelsEvent

    private val channelUpdateReceiver = ChannelUpdateReceiver()
    private val updateChannelsEvent = MutableLiveEvent<UpdateChannelsResult>()
    val updateChannels: LiveData<UpdateChannelsResult> = updateChannelsEvent

    private val completedEvent = MutableLiveEvent<Boolean>()
    val completed: LiveData<Boolean> = completedEvent
    /** Set by the join screen's done tap; InviteActivity observes it as [completed]. */
    @JvmField val joinRequested: MutableLiveEvent<Boolean> = completedEvent

    /**
     * The application context must be a Twist, or construction fails with a ClassCastException.
     */
    private val engine: Engine = (application.applicationContext as Twist).engine

    sealed class LoadPublicChannelsResult {
        data class Success(val channels: List<Channel>) : LoadPublicChannelsResult()
        data class Error(val errorCode: Int, val message: String) : LoadPublicChannelsResult()
    }
    /**
     * True when the channel set may have changed and the public list should be fetched again;
     * false when only an existing channel changed.
     */
    data class UpdateChannelsResult(val requirePublicChannelsReload: Boolean)

    init {
        /**
         * Registered once per view model and kept until onCleared, so channel changes are seen
         * even when no load is running.
         */
        LocalBroadcastManager.getInstance(application).registerReceiver(channelUpdateReceiver, IntentFilter().apply {
            addAction("/v3.9/channels/add")
            addAction("/v3.9/channels/getone")
            addAction("channel_updated")
        })
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication())
            .unregisterReceiver(loadPublicChannelsReceiver)
        LocalBroadcastManager.getInstance(getApplication())
            .unregisterReceiver(channelUpdateReceiver)
    }

    /**
     * The receiver is registered before the sync call, so a reply broadcast right away is not
     * missed.
     */
    fun loadPublicChannels(workspaceId: Long) {
        LocalBroadcastManager.getInstance(getApplication())
            .registerReceiver(loadPublicChannelsReceiver,
                IntentFilter("/v3.9/workspaces/get_public_channels"))
        engine.syncManager.loadWorkspacePublicChannels(workspaceId, null, 2)
    }

    private inner class LoadPublicChannelsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only preview results are handled here; the receiver stays registered until one arrives.
            if (!ArgumentUtils.getBooleanArgument(intent, "extras.preview")) {
                return
            }

            // An error extra takes priority: channels in the same intent are then ignored.
            val error = ArgumentUtils.getErrorExtra(intent)
            if (error != null) {
                publicChannelsEvent.l(LoadPublicChannelsResult.Error(error.code, error.message))
            } else {
                // A missing channels extra gives a Success with an empty list, not an Error.
                val channels = intent.getParcelableArrayExtra("extras.channels")
                    as Array<Channel>? ?: emptyArray()
                publicChannelsEvent.l(LoadPublicChannelsResult.Success(channels.toList()))
            }

            // Unregistering here makes each loadPublicChannels call yield at most one result.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this)
        }
    }

    private inner class ChannelUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any action outside the three in the filter falls through and produces no result.
            when (intent.action) {
                "/v3.9/channels/add", "/v3.9/channels/getone" ->
                    updateChannelsEvent.l(UpdateChannelsResult(requirePublicChannelsReload = true))
                "channel_updated" ->
                    updateChannelsEvent.l(UpdateChannelsResult(requirePublicChannelsReload = false))
            }
        }
    }
}
