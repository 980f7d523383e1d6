/*
 * Holds one field name and value and, when run as a ResponseHandler, passes them to the
 * SyncService's updateSession. handle ignores every argument except the SyncService.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import app.notification.NativeNotificationManager;

import app.sync.SyncService;

public final class FieldUpdateAction
    implements ResponseHandler
{
    public final String field;
    /**
     * Must be non-null when runWith runs, because field and value are both checked there and a
     * null throws before updateSession is called. AvatarPreferenceListener passes an empty string
     * here.
     */
    public final Object value;

    public FieldUpdateAction(String field, Object value)
    {
        this.field = field;
        this.value = value;
    }

    @Override
    public final void handle(SyncService manager, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager)
    {
        runWith(manager);
    }

    public final void runWith(SyncService manager)
    {
        String field = this.field; Object value = this.value; int i = AccountSettingsFragment.DEFAULT_CODE; Intrinsics.checkNotNullParameter(field, "$field"); Intrinsics.checkNotNullParameter(value, "$value"); manager.updateSession(field, value, 1);
    }
}
