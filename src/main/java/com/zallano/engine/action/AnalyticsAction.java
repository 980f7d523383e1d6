package com.zallano.engine.action;

import com.zallano.engine.sync.SyncManager;
import com.zallano.engine.retry.RetryManager;
import com.zallano.engine.notification.NotificationManager;
import com.zallano.engine.analytics.AnalyticsManager;

/**
 * Action that also records analytics through the given manager.
 */
public interface AnalyticsAction extends EngineAction {

    void reportAnalytics(AnalyticsManager manager);

    /** The engine runs the action through its one step, handing it the manager that step takes. */
    @Override
    default void execute(SyncManager syncManager,
                         NotificationManager notificationManager,
                         RetryManager retryManager,
                         AnalyticsManager analyticsManager) {
        reportAnalytics(analyticsManager);
    }
}
