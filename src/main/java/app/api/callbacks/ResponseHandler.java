/*
 * Single callback contract that receives the sync service, notification manager, action arguments
 * and analytics manager together.
 */
package app.api.callbacks;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.notification.NativeNotificationManager;

import app.sync.SyncService;

public interface ResponseHandler {
    void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager);
}
