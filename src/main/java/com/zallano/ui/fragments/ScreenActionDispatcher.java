package com.zallano.ui.fragments;

import analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

/**
 * The screens' argument-less sync actions: INSTANCE turns time off (away mode) off, timeZonesAction
 * fetches the time zone list that the time zone pickers show.
 */
public final class ScreenActionDispatcher implements ResponseHandler {
    public static final ScreenActionDispatcher INSTANCE = new ScreenActionDispatcher(0);
    public static final ScreenActionDispatcher timeZonesAction = new ScreenActionDispatcher(1);

    public final int kind;

    public ScreenActionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        if (kind == 0) {
            syncService.updateSession("away_mode", null, 1);
        } else {
            syncService.loadTimeZones(1);
        }
    }
}
