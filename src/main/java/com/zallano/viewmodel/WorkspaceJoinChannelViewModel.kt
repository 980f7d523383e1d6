/*
 * Adds the user to a channel through the sync engine and waits for a local "channel_updated"
 * broadcast for that channel. It then reads the channel from the database and emits its id on
 * joinedChannel only if the channel is marked joined. userId, workspaceId and channelId must be
 * set before joinChannel runs, because both the sync call and the broadcast match read them. The
 * wait runs in viewModelScope, so clearing the ViewModel cancels it and unregisters the receiver.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class WorkspaceJoinChannelViewModel(application: Application) : AndroidViewModel(application) {

    private val dbAdapter = Twist.getDbAdapter()

    var userId: Long = -1
    var workspaceId: Long = -1
    /**
     * With channelId left at -1, no broadcast can ever match: one carrying -1 throws before the
     * comparison, so the wait never ends.
     */
    var channelId: Long = -1

    private val joinedChannelEvent = MutableLiveEvent<Long>()
    val joinedChannel: LiveData<Long> = joinedChannelEvent

    // ChannelDetailFragment's names: the user it sets, and the joined channel ScreenObserver (kind 4)
    // follows to open the channel.
    var currentUserId: Long
        get() = userId
        set(value) { userId = value }
    /**
     * This returns the same LiveData as joinedChannel, so its observers receive a channel id, not
     * a workspace id.
     */
    val workspaceIdData: LiveData<Long> get() = joinedChannel

    fun joinChannel() {
        viewModelScope.launch {
            // Wait until the sync engine broadcasts an update for this channel.
            suspendCancellableCoroutine<Intent> { continuation ->
                val broadcastManager = LocalBroadcastManager.getInstance(getApplication())
                // Each broadcast is validated before matching, and a broken one throws inside
                // onReceive rather than resuming the coroutine.
                val channelUpdatedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val extras = intent.extras
                        val newChannelId = extras?.getLong("extras.channel_id", -1L)
                        if (extras == null) {
                            val message = "bundle is null for extras.channel_id"
                            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
                        }
                        if (newChannelId == null) {
                            val message = "argument for extras.channel_id is null"
                            throw IllegalArgumentException(intent.action?.let { "$it - $message" } ?: message)
                        }
                        // A missing key falls back to the -1 default, so an intent without
                        // extras.channel_id fails here.
                        if (newChannelId == -1L) {
                            val key = "argument for key extras.channel_id"
                            val prefix = intent.action?.let { "$it - $key" } ?: key
                            throw IllegalArgumentException("$prefix - is invalid (-1)")
                        }
                        // Updates for other channels are ignored, and the receiver stays
                        // registered for the next broadcast.
                        if (newChannelId == channelId) {
                            // Unregistering before resuming means the continuation is resumed at
                            // most once, even if another matching broadcast is already queued.
                            broadcastManager.unregisterReceiver(this)
                            continuation.resume(intent)
                        }
                    }
                }
                // If the coroutine is cancelled while waiting, the receiver would otherwise stay
                // registered with the application-wide manager.
                continuation.invokeOnCancellation {
                    broadcastManager.unregisterReceiver(channelUpdatedReceiver)
                }
                // Registration happens before the sync action executes, so an update broadcast
                // sent quickly in response is not missed.
                broadcastManager.registerReceiver(
                    channelUpdatedReceiver,
                    IntentFilter("channel_updated")
                )

                val engine = Twist.getEngine(getApplication())
                object : SyncAction {
                    override fun applySync(syncManager: SyncManager) {
                        syncManager.addChannelUser(
                            workspaceId,
                            channelId,
                            userId,
                            null,
                            1
                        )
                    }
                }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
            }

            // Only report the channel once it is actually joined.
            val channel = DbMapper.readChannel(dbAdapter.queryChannelsByIds(channelId))
            // If the channel is missing or not joined after the update, nothing is emitted and
            // observers are not told.
            if (channel?.joined == true) {
                joinedChannelEvent.j(channelId)
            }
        }
    }
}
