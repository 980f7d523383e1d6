/*
 * Runs an analytics action when a ResponseHandler is handled: handle ignores the sync service,
 * notifications and arguments and passes only the AnalyticsManager to perform. There, kind chooses
 * between calling a stored function and tracking a post pagination event for a post detail screen.
 */
package com.zallano.ui.fragments;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class AnalyticsCallback implements ResponseHandler {
    // Selects which action this callback runs.
    public final int kind;
    public final Object target;

    public AnalyticsCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        perform(analyticsManager);
    }

    public final void perform(AnalyticsManager analyticsManager) {
        switch (kind) {
            case 0: {
                // Kind 0 expects target to be a Function1 that takes the AnalyticsManager; its
                // return value is dropped.
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) target;
                action.invoke(analyticsManager);
                return;
            }
            default: {
                // Every kind other than 0 lands here, so target must be a PostDetailFragment or
                // the cast throws ClassCastException.
                PostDetailFragment fragment = (PostDetailFragment) target;
                analyticsManager.track(new Event.Type.PostPagination(fragment.getWorkspaceId(), fragment.getPostId()), false);
                return;
            }
        }
    }
}
