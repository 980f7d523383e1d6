package app.engine;

import app.connectivity.ConnectivityListener;

import app.connectivity.LifecycleListener;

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

    /** The workspaces that workspaces/get answered: onWorkspacesChanged, which stores them and loads each. */
    default void updateWorkspaces(final long[] workspaceIds) {
        onWorkspacesChanged(workspaceIds);
    }

    void onLogout();

    void onTokenExpired();

    void onSyncStarted();
    void onMessageRead(final long conversationId, final boolean read);
    void onErrorCode(final int errorCode);
    void onPushData(final Map<String, String> data);

    void onRetry2();

    default void onConnecting() {
        onNetworkDown();
    }

    void onDisconnected2();

    void onBackgrounded();

    void onResume();

    void onPause();

    void onNetworkLost();

    default void onNetworkAvailable() {
        onPushAdd();
    }

    void onStopped();

    void onInitialized();

    void onDestroyed();

    void onLoadFinished();

    void onSuspend();

    default void onRestore() {
        onQueueIdle();
    }

    void onWarmStart();

    void onColdStart();

    void onCancelled();

    void onTimeout();

    // The engine's events under both of their names: MessageDispatcher posts them under one, the engine handles them
    // under the other (EventSinkCallback), and each default hands one name on to the other.

    /** A sync request went through: the engine checks whether the sync worker may finish. */
    default void onSynced() {
        onQueueIdle();
    }

    /** The user left or was removed from a workspace (the sync tasks' name of onWorkspaceChanged). */
    default void removeWorkspace(long workspaceId) {
        onWorkspaceChanged(workspaceId);
    }

    /** A postponed request waits for the next sync: the engine stops and schedules the sync worker. */
    default void scheduleRetry() {
        onPause();
    }

    @Override
    default void onNetworkDown() {
        onConnecting();
    }

    @Override
    default void onPushAdd() {
        onNetworkAvailable();
    }

    @Override
    default void onQueueIdle() {
        onRestore();
    }

    @Override
    default void onStart() {
        onStartup();
    }

    default void onStartup() {
        onStart();
    }

    @Override
    default void onSyncReady() {
        onAuthActivityCreated();
    }

    default void onAuthActivityCreated() {
        onSyncReady();
    }

    @Override
    default void onStartRequested() {
        onResyncActivityCreated();
    }

    default void onResyncActivityCreated() {
        onStartRequested();
    }

    @Override
    default void onLaunch() {
        onAppForegrounded();
    }

    default void onAppForegrounded() {
        onLaunch();
    }

    @Override
    default void onAppClosed() {
        onActivityLeft();
    }

    default void onActivityLeft() {
        onAppClosed();
    }

    @Override
    default void onHeartbeat() {
        onRetry();
    }

    default void onRetry() {
        onHeartbeat();
    }
}
