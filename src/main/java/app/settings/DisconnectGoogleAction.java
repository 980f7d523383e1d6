/*
 * Stateless ResponseHandler, shared through INSTANCE, that queues a GoogleDisconnectTask named
 * disconnectGoogle on the given SyncService's executor. handle forwards only the SyncService to
 * runWith and ignores its other arguments.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import app.notification.NativeNotificationManager;

import app.sync.GoogleDisconnectTask;
import app.sync.SyncService;

public final class DisconnectGoogleAction
    implements ResponseHandler
{
    /**
     * A single shared instance is enough, since the class holds no fields.
     */
    public static final DisconnectGoogleAction INSTANCE = new DisconnectGoogleAction();

    @Override
    public final void handle(SyncService manager, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager)
    {
        runWith(manager);
    }

    public final void runWith(SyncService manager)
    {
        int i = AccountSettingsFragment.DEFAULT_CODE; manager.executor.execute(new GoogleDisconnectTask("disconnectGoogle", manager, 1));
    }
}
