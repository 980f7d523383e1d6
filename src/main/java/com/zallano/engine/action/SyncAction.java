package com.zallano.engine.action;

import com.zallano.engine.retry.RetryManager;
import com.zallano.engine.notification.NotificationManager;
import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.sync.SyncManager;

/**
 * Action with a step that applies sync changes.
 */
public interface SyncAction extends EngineAction {

    void applySync(SyncManager manager);

    /** The engine runs the action through its one step, handing it the manager that step takes. */
    @Override
    default void execute(SyncManager syncManager,
                         NotificationManager notificationManager,
                         RetryManager retryManager,
                         AnalyticsManager analyticsManager) {
        applySync(syncManager);
    }
}
