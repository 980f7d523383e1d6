/*
 * One unit of engine work that is handed all four managers at once. The Sync, Notification and
 * Analytics subinterfaces define execute by default to pass on only the manager they need.
 */
package com.zallano.engine.action;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.notification.NotificationManager;
import com.zallano.engine.retry.RetryManager;
import com.zallano.engine.sync.SyncManager;

public interface EngineAction {

    void execute(SyncManager syncManager,
                 NotificationManager notificationManager,
                 RetryManager retryManager,
                 AnalyticsManager analyticsManager);

}
