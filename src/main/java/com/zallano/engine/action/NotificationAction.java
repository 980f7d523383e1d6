package com.zallano.engine.action;

import com.zallano.engine.sync.SyncManager;
import com.zallano.engine.retry.RetryManager;
import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.notification.NotificationManager;

/**
 * Action with a step that updates notifications.
 */
public interface NotificationAction extends EngineAction {

    void applyNotifications(NotificationManager manager);

    /** The engine runs the action through its one step, handing it the manager that step takes. */
    @Override
    default void execute(SyncManager syncManager,
                         NotificationManager notificationManager,
                         RetryManager retryManager,
                         AnalyticsManager analyticsManager) {
        applyNotifications(notificationManager);
    }
}
