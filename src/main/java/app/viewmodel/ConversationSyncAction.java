/*
 * A ResponseHandler that removes one user, conversationId, from a channel. The group and channel
 * ids come from the UserDetailViewModel's pending values, and the SyncService is the only one of
 * the supplied services it uses.
 */
package app.viewmodel;

import app.action.ActionArgs;
import com.zallano.engine.analytics.AnalyticsManager;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationSyncAction implements ResponseHandler {
    public final UserDetailViewModel viewModel;
    public final long conversationId;

    public ConversationSyncAction(UserDetailViewModel viewModel, long conversationId) {
        this.viewModel = viewModel;
        this.conversationId = conversationId;
    }

    @Override
    public void handle(SyncService manager, NativeNotificationManager badgeManager, ActionArgs activityAccessor, AnalyticsManager syncCoordinator) {
        // The notification manager, ActionArgs and analytics arguments are ignored.
        removeUser(manager);
    }

    public final void removeUser(SyncService manager) {
        // A null SyncService fails here with Kotlin's null-check exception naming "manager".
        Intrinsics.checkNotNullExpressionValue(manager, "manager");
        UserDetailViewModel viewModel = this.viewModel;
        // The pending ids are read when this runs, not when the handler is built, so changes the
        // view model makes in between are picked up.
        manager.removeChannelUser(viewModel.pendingGroupId, this.conversationId, viewModel.pendingChannelId, 1);
    }
}
