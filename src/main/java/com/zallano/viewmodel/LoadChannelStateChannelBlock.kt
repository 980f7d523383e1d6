/*
 * Reads the channel's last unread post id, reports analytics, and downloads the channel's posts
 * when no id is stored, waiting for their broadcast reply. LoadChannelStateAnalyticsAction runs
 * only when an id is stored and fromCache is false, and every other case runs the fallback action.
 * An unarchived, joined channel is then recorded as opened in appState, and the id, which may be
 * null, is returned to LoadChannelState.
 */
package com.zallano.viewmodel

import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.Channel
import kotlinx.coroutines.suspendCancellableCoroutine

class LoadChannelStateChannelBlock(
  private val viewModel: ChannelDetailViewModel
) {

  suspend operator fun invoke(channel: Channel, fromCache: Boolean): Long? {
    val lastUnreadPostId = DbMapper.readNullableLong(
      viewModel.dbAdapter.queryChannelUnread(
        workspaceId = channel.workspaceId,
        channelId = viewModel.maxSyncId
      )
    )

    // For example, a stored id of 42 with fromCache true still takes the fallback branch.
    if (lastUnreadPostId != null && !fromCache) {
      val engine = Twist.getEngine(viewModel.application)
      LoadChannelStateAnalyticsAction(channel, viewModel).perform(
        engine.syncManager,
        engine.notificationManager,
        engine.retryManager,
        engine.analyticsManager
      )
    } else {
      val engine = Twist.getEngine(viewModel.application)
      LoadChannelStateFallbackAnalyticsAction(channel, viewModel).perform(
        engine.syncManager,
        engine.notificationManager,
        engine.retryManager,
        engine.analyticsManager
      )
    }

    // The id is not read again after the download, so this path returns null and only waits for
    // the posts to arrive.
    if (lastUnreadPostId == null) {
      val workspaceId = channel.workspaceId
      val channelId = viewModel.maxSyncId

      // Suspends until the posts request reports back through a local broadcast.
      suspendCancellableCoroutine<Intent> { continuation ->
        val localBroadcastManager =
          LocalBroadcastManager.getInstance(viewModel.application)

        // The resulting intent is discarded; the suspension only blocks until the receiver resumes
        // the continuation.
        val receiver = DownloadPostsReceiver(
          localBroadcastManager = localBroadcastManager,
          continuation = continuation,
          workspaceId = workspaceId,
          channelId = channelId
        )

        // Unregisters the receiver on cancellation so it does not outlive the coroutine.
        continuation.invokeOnCancellation {
          localBroadcastManager.unregisterReceiver(receiver)
        }

        // Registered before DownloadPostsRequest starts, so an early reply is not missed.
        localBroadcastManager.registerReceiver(
          receiver,
          IntentFilter("/v3.9/threads/get")
        )

        val engine = Twist.getEngine(viewModel.application)
        DownloadPostsRequest(
          workspaceId = workspaceId,
          channelId = channelId
        ).perform(
          engine.syncManager,
          engine.notificationManager,
          engine.retryManager,
          engine.analyticsManager
        )
      }
    }

    // Archived channels, and channels the user has not joined, are not recorded as opened.
    if (!channel.archived && channel.joined) {
      viewModel.appState.setChannelOpened(channel.workspaceId, viewModel.maxSyncId)
    }

    return lastUnreadPostId
  }
}
