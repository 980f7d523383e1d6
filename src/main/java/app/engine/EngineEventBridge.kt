package app.engine

import com.zallano.engine.EngineEventListener
import com.zallano.engine.notification.model.NotificationReply

/**
 * The listener of the com engine parts that Engine holds for the com readers (its SyncManager, NotificationManager and
 * RetryManager): each event they send is handed to the app engine's one EventSink under the name that the app twin of
 * the sender uses for the same step (BaseTask success/postpone = onSynced/scheduleRetry, a removed workspace =
 * removeWorkspace, the processors' idle = onQueueIdle, refreshWorkspace(0) = onBackgrounded, all workspaces initiated
 * = onRefreshRequested as InitialLoadStore sends it, whose handler broadcasts "workspace_initiated"). The UI, network, heartbeat, push and account events are sent by com
 * parts that the app engine does not create (its own trackers send them), so here they have no step.
 */
class EngineEventBridge(private val sink: EventSink) : EngineEventListener {
    override fun onIdle() = sink.onQueueIdle()
    override fun onChannelChanged() = sink.onSynced()
    override fun onPushRegistered() = sink.scheduleRetry()
    override fun onItemsDeleted(ids: LongArray) = ids.forEach { sink.removeWorkspace(it) }
    override fun onSessionStarted() = sink.onBackgrounded()
    override fun onSignedOut() = sink.onRefreshRequested()

    override fun onUiShown() {}
    override fun onUiHidden() {}
    override fun onUiPaused() {}
    override fun onUiResumed() {}
    override fun onHeartbeat() {}
    override fun onNetworkAvailable() {}
    override fun onNetworkLost() {}
    override fun onSessionEnded() {}
    override fun onPushFailed() {}
    override fun onSyncStarted() {}
    override fun onSyncFinished() {}
    override fun onNotificationsCleared() {}
    override fun onPostRead(postId: Long) {}
    override fun onConversationOpened() {}
    override fun onMessageRead(conversationId: Long, read: Boolean) {}
    override fun onUnreadCountChanged(count: Int) {}
    override fun onFeedRefreshed() {}
    override fun onCacheReset() {}
    override fun onUploadFinished() {}
    override fun onDownloadFinished() {}
    override fun onPropertiesUpdated(properties: Map<String, String>) {}
    override fun onNotificationReplied(reply: NotificationReply) {}
    override fun onDraftSaved() {}
    override fun onDataCleared() {}
    override fun onTokenExpired() {}
    override fun onRetryScheduled() {}
    override fun onLogout() {}
    override fun onAccountSwitched() {}
    override fun onWorkspaceChanged() {}
    override fun onSettingsChanged() {}
    override fun onBackgrounded() {}
}
