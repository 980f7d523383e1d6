/*
 * A stateless sync handler whose handle call clears the session's away_mode by sending null, using
 * only the sync service and ignoring the other three arguments.
 */
package com.zallano.ui.fragments;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * The time-off screens' argument-less sync action: INSTANCE turns time off (away mode) off.
 */
public final class ScreenActionDispatcher implements ResponseHandler {
    /**
     * Holds no fields, so one shared instance serves every caller.
     */
    public static final ScreenActionDispatcher INSTANCE = new ScreenActionDispatcher();

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        // Null is what clears the setting.
        syncService.updateSession("away_mode", null, 1);
    }
}
