/*
 * Response handler that, when handled, queues a LoadRunnable for the ChannelSettingsFragment's
 * post on the notification manager's executor.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.LoadRunnable;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * Custom action with access to the current instance.
 */
public final class RefreshAction implements ResponseHandler {

    public final ChannelSettingsFragment fragment;

    public RefreshAction(ChannelSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(SyncService apiClient, NativeNotificationManager syncCoordinator,
                       ActionArgs args, AnalyticsManager analyticsManager
    ) {
        final ChannelSettingsFragment fragment = this.fragment;
        final long postId = fragment.postId;
        // The load is handed to the executor, so handle returns without waiting for it.
        syncCoordinator.executor.execute(new LoadRunnable(syncCoordinator, postId));
    }
}
