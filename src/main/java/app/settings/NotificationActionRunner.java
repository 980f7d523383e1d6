/*
 * Runs one of two SyncService requests for a screen object held as target: saving a workspace's
 * notification settings, or sending a channel. handle ignores the notification manager, action
 * arguments and analytics, and forwards only the SyncService to runWith, which casts target
 * according to kind.
 */
package app.settings;

import app.action.ActionArgs;

import com.zallano.engine.analytics.AnalyticsManager;

import app.api.callbacks.ResponseHandler;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.model.NotificationSettings;

import app.notification.NativeNotificationManager;

import app.sync.NotificationsSettingsUpdateTask;
import app.sync.SyncService;

import app.viewmodel.AddMembersViewModel;

/**
 * The kind picks what target is. 0 is a NotificationsSettingsFragment whose settings are saved;
 * anything else is an AddMembersViewModel whose channel is passed to sendChannel.
 */
public final class NotificationActionRunner
    implements ResponseHandler
{
    public final Object target;
    /**
     * Fixed at construction. If kind does not match target's runtime type, the cast in runWith
     * throws ClassCastException.
     */
    public final int kind;

    public NotificationActionRunner(Object target, int kind)
    {
        this.target = target; this.kind = kind;
    }

    @Override
    public final void handle(SyncService manager, NativeNotificationManager nativeNotificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager)
    {
        switch (this.kind) {
        case 0:
            runWith(manager);
            return;
        default:
            runWith(manager);
            return;
        }
    }

    public final void runWith(SyncService manager)
    {
        switch (this.kind) {
        case 0:
            NotificationsSettingsFragment notificationsSettingsFragment = (NotificationsSettingsFragment)this.target;
            int i = NotificationsSettingsFragment.DEFAULT_VALUE;
            Intrinsics.checkNotNullParameter(notificationsSettingsFragment, "this$0");
            NotificationSettings settings = notificationsSettingsFragment.getSettings();

            // If no settings are loaded yet, nothing is queued and the call returns quietly, so a
            // save made before the fragment has settings is dropped rather than failing.
            if (settings != null) {
                long workspaceId = notificationsSettingsFragment.getWorkspaceId();
                Objects.requireNonNull(manager); manager.executor.execute(new NotificationsSettingsUpdateTask("updateNotificationsSettings", workspaceId, settings, manager, 1));
            }
            return;
        default:
            AddMembersViewModel addMembersViewModel = (AddMembersViewModel)this.target;
            Intrinsics.checkNotNullParameter(addMembersViewModel, "this$0");
            // Unlike the settings branch, this branch calls the SyncService directly instead of
            // queuing a task on its executor.
            manager.sendChannel(addMembersViewModel.getChannel(), 1);
            return;
        }
    }
}
