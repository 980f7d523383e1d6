package app.viewmodel

import android.content.Intent
import android.content.IntentFilter
import android.app.Application
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.database.ChatRepository
import app.sync.ChannelsGetOneSync as ChannelLoadTask
import app.database.CursorReader
import app.model.Channel
import app.model.InternalError
import app.onboarding.DefaultIdStore
import app.util2.getErrorExtra
import app.viewmodel.ChannelDetailViewModel.LoadState
import com.zallano.Twist
import com.zallano.engine.analytics.Event
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun ChannelDetailViewModel.loadChannelState(loadDetailFromRemote: Boolean): LoadState {
    val channel = CursorReader.readFirstItem(permissions.queryChannel(channelId))
    if (channel != null) {
        return LoadState.Success(channel, channelBlockLoader(channel, false))
    }
    if (!loadDetailFromRemote) {
        return LoadState.Loading
    }
    val intent = suspendCancellableCoroutine<Intent> { continuation ->
        val localBroadcastManager = LocalBroadcastManager.getInstance(application)
        val workspaceChannelReceiver = WorkspaceChannelReceiver(
            localBroadcastManager,
            continuation,
            workspaceId,
            channelId
        )
        continuation.invokeOnCancellation { UnregisterOnError(localBroadcastManager, workspaceChannelReceiver).invoke(it) }
        localBroadcastManager.registerReceiver(
            workspaceChannelReceiver,
            IntentFilter("/v3.9/channels/getone")
        )
        Twist.getAppComponent(application).apiClient.also {
            val label = "loadChannelOnly: $workspaceId/$channelId/2"
            it.executor.execute(ChannelLoadTask(label, it, 2, workspaceId, channelId))
        }
    }
    val errorKey = intent.getErrorExtra()
    if (errorKey != null) {
        return LoadState.Error(errorKey)
    }
    val loadedChannel = CursorReader.readFirstItem(permissions.queryChannel(channelId))
    return if (loadedChannel != null) {
        LoadState.Success(loadedChannel, channelBlockLoader(loadedChannel, true))
    } else {
        LoadState.Error(InternalError.INSTANCE)
    }
}

// Confirms the channel open with the sync coordinator and loads the first block of posts when none is stored.
private suspend fun ChannelDetailViewModel.channelBlockLoader(channel: Channel, cleanLocal: Boolean): Long? {
    val oldestBlockLastPostTimestamp = CursorReader.readFirstNullableLong(
        permissions.queryOldestBlockTimestamp(channel.workspaceId, channelId)
    )
    val appComponent = Twist.getAppComponent(application)
    val syncCoordinator = appComponent.syncCoordinator
    if (oldestBlockLastPostTimestamp == null || cleanLocal) {
        syncCoordinator.confirmAsNotLocal(
            Event.Type.ChannelOpen(channel.workspaceId, channelId)
        )
    } else {
        syncCoordinator.confirm(
            Event.Type.ChannelOpen(channel.workspaceId, channelId)
        )
    }
    if (oldestBlockLastPostTimestamp == null) {
        val channelWorkspaceId = channel.workspaceId
        val channelId = channelId
        suspendCancellableCoroutine<Unit> { continuation ->
            val localBroadcastManager = LocalBroadcastManager.getInstance(application)
            val channelInitReceiver = ChannelInitReceiver(
                localBroadcastManager,
                continuation,
                channelWorkspaceId,
                channelId
            )
            continuation.invokeOnCancellation { CancelOnFailureHandler(localBroadcastManager, channelInitReceiver).invoke(it) }
            localBroadcastManager.registerReceiver(
                channelInitReceiver,
                IntentFilter("/v3.9/threads/get")
            )
            Twist.getAppComponent(application).apiClient.also { apiClient ->
                apiClient.loadPosts(channelWorkspaceId, channelId, null, 2)
                apiClient.loadPinnedPosts(channelWorkspaceId, channelId, 2)
            }
        }
    }
    if (!channel.local && channel.joined) {
        connectionInfo.subscribe(channel.workspaceId, channelId)
    }
    return oldestBlockLastPostTimestamp
}

// The view model's members under the names these loaders read them by: the application, and its database
// (`permissions`), whose oldest loaded block of a channel is the channel's paging timestamp (channel_options).
private val ChannelDetailViewModel.application: Application get() = getApplication()
private val ChannelDetailViewModel.permissions: ChatRepository get() = localDataStore
private fun ChatRepository.queryOldestBlockTimestamp(workspaceId: Long, channelId: Long) = queryChannelOptions(workspaceId, channelId)
// A channel made on this device and not yet on the server has a negative id (as SyncChannelAddOrUpdate tells add from update).
private val Channel.local: Boolean get() = modelId < 0
// The VM's DefaultIdStore (twistPreferences, read nowhere else) under the name this loader reads it by: an opened, joined
// channel becomes the workspace's default one (the channel that AddExternalContentFragment preselects).
private val ChannelDetailViewModel.connectionInfo: DefaultIdStore get() = twistPreferences
private fun DefaultIdStore.subscribe(workspaceId: Long, channelId: Long) = setDefaultChannelId(workspaceId, channelId)
