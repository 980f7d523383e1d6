package ui;

import com.zallano.engine.analytics.AnalyticsManager;

import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.GetTimeZonesTask;
import app.sync.SyncService;

/**
 * The time zone list request that the time zones preference runs through its activity: the sync
 * service queues "sync.time_zones_get", whose reply comes back as the "/v3.9/misc/get_timezones"
 * broadcast with "extras.time_zones".
 */
public final class TimeZonesSyncRequest implements ResponseHandler {
    public static final TimeZonesSyncRequest INSTANCE = new TimeZonesSyncRequest();

    @Override
    public void handle(SyncService syncService, NativeNotificationManager nativeNotificationManager,
                       ActionArgs actionArgs, AnalyticsManager analyticsManager) {
        // Queue 2, as the other read that a settings screen starts (the Google connection check).
        syncService.executor.execute(new GetTimeZonesTask("loadTimeZones", syncService, 2));
    }
}
