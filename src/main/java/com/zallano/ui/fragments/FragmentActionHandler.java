/*
 * Response handler that, when handled, reports completion of a PostOpen analytics event built from
 * the ChannelSettingsFragment's workspace and post ids.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import analytics.Event;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * Custom action with access to the current instance.
 */
public final class FragmentActionHandler implements ResponseHandler {

    public final ChannelSettingsFragment fragment;

    public FragmentActionHandler(ChannelSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(SyncService apiClient, NativeNotificationManager syncCoordinator,
                       ActionArgs args, AnalyticsManager analyticsManager
    ) {
        dispatchAction(analyticsManager);
    }

    public final void dispatchAction(AnalyticsManager analyticsManager) {
        ChannelSettingsFragment fragment = this.fragment;
        // The event is rebuilt from the fragment's fields at call time, not captured when the
        // handler was created.
        analyticsManager.done(new Event.EventType.PostOpen(fragment.workspaceId, fragment.postId));
    }
}
