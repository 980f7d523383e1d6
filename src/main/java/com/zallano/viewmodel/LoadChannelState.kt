/*
 * Resolves a ChannelState for the view model's channel from the local database, downloading the
 * channel first when its row is absent and fetchIfMissing is set. A stored row goes straight to
 * LoadChannelStateChannelBlock with fromCache false. A missing row either returns Wait or suspends
 * until a local-broadcast receiver hands back the download's result intent. An error extra in that
 * intent becomes Error, and otherwise the row is read again and passed on with fromCache true.
 */
package com.zallano.viewmodel

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.InternalAppError
import com.zallano.util.ArgumentUtils
import com.zallano.viewmodel.ChannelDetailViewModel.ChannelState
import kotlinx.coroutines.suspendCancellableCoroutine

class LoadChannelState(
  private val viewModel: ChannelDetailViewModel,
  private val fetchIfMissing: Boolean
) {

  suspend operator fun invoke(): ChannelState {
    val loadChannelStateChannelBlock = LoadChannelStateChannelBlock(viewModel)

    val channel = DbMapper.readChannel(
      viewModel.dbAdapter.queryChannelRow(channelId = viewModel.maxSyncId)
    )

    if (channel == null) {
      if (!fetchIfMissing) return ChannelState.Wait

      val workspaceId = viewModel.minSyncId
      val channelId = viewModel.maxSyncId

      // Suspends until the channel request reports back through a local broadcast.
      val intent = suspendCancellableCoroutine<Intent> { continuation ->
        val localBroadcastManager =
          LocalBroadcastManager.getInstance(viewModel.application)

        val receiver = DownloadChannelReceiver(
          localBroadcastManager = localBroadcastManager,
          continuation = continuation,
          workspaceId = workspaceId,
          channelId = channelId
        )

        // Drops the receiver if the coroutine is cancelled before a reply arrives, so it does not
        // stay registered with the local broadcast manager.
        continuation.invokeOnCancellation {
          localBroadcastManager.unregisterReceiver(receiver)
        }

        // The receiver is registered before the request starts, so a reply that comes back quickly
        // is not missed.
        localBroadcastManager.registerReceiver(
          receiver,
          IntentFilter("/v3.9/channels/getone")
        )

        val engine = Twist.getEngine(viewModel.application)
        DownloadChannelRequest(
          workspaceId = workspaceId,
          channelId = channelId
        ).applySync(engine.syncManager)
      }

      val error = ArgumentUtils.getErrorExtra(intent)
      if (error != null) {
        return ChannelState.Error(error)
      }

      // A download that reports no error but still leaves no row fails with InternalAppError.
      val channel2 = DbMapper.readChannel(
        viewModel.dbAdapter.queryChannelRow(channelId = viewModel.maxSyncId)
      ) ?: return ChannelState.Error(InternalAppError)

      val lastReadPostId = loadChannelStateChannelBlock(channel2, fromCache = true)
      return ChannelState.Success(channel2, lastReadPostId)
    }

    val lastReadPostId = loadChannelStateChannelBlock(channel, fromCache = false)
    return ChannelState.Success(channel, lastReadPostId)
  }
}
