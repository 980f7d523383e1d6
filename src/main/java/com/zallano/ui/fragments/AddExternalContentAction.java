/*
 * Implements a response handler that, when handled, starts an analytics PostOpen event for the
 * workspace and post ids held by the AddExternalContentFragment it was built with.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * Custom action with access to the current instance.
 */
public final class AddExternalContentAction implements ResponseHandler {

    public final AddExternalContentFragment fragment;

    public AddExternalContentAction(AddExternalContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(SyncService apiClient, NativeNotificationManager syncCoordinator,
                       ActionArgs args, AnalyticsManager analyticsManager
    ) {
        dispatchAction(analyticsManager);
    }

    public final void dispatchAction(AnalyticsManager analyticsManager) {
        final AddExternalContentFragment fragment = this.fragment;
        // The ids are read from the fragment when the action is dispatched, not when the handler
        // is constructed, so later changes to those fragment fields are picked up.
        final Event.Type.PostOpen postOpen = new Event.Type.PostOpen(fragment.workspaceId, fragment.postId);
        analyticsManager.start(postOpen, true);
    }
}
