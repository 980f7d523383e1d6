package app.engine;

import app.connectivity.ConnectivityListener;

import com.bumptech.glide.manager.LifecycleListener;

import app.connectivity.RetryCallback;

import app.entity.NotificationReply;

import app.processor.ProcessorServices;

import java.util.Map;

/**
 * Receives engine, lifecycle, connectivity and push events. MessageDispatcher implements it by
 * posting each call to a Handler.
 */
public interface EventSink extends ProcessorServices, LifecycleListener, RetryCallback, ConnectivityListener
{
    void onReply(final NotificationReply notificationReply);

    void onEnd();

    void onRefreshRequested();

    void onWorkspaceChanged(final long workspaceId);

    /**
     * Carries several workspace ids in one call, unlike onWorkspaceChanged.
     */
    void onWorkspacesChanged(final long[] workspaceIds);

    void onLogout();

    void onTokenExpired();

    void onSyncStarted();
    void onMessageRead(final long conversationId, final boolean read);
    void onErrorCode(final int errorCode);
    void onPushData(final Map<String, String> data);

    void onRetry2();

    void onConnecting();

    void onDisconnected2();

    void onBackgrounded();

    void onResume();

    void onPause();

    void onNetworkLost();

    void onNetworkAvailable();

    void onStopped();

    void onInitialized();

    void onDestroyed();

    void onLoadFinished();

    void onSuspend();

    void onRestore();

    void onWarmStart();

    void onColdStart();

    void onCancelled();

    void onTimeout();
}
