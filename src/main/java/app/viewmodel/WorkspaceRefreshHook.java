/*
 * Response handler that asks the sync service to add a user to a channel, passing the view model's
 * pendingGroupId and pendingChannelId around the channel id it was built with. handle uses only
 * its SyncService argument and ignores the other three.
 */
package app.viewmodel;

import com.zallano.engine.analytics.AnalyticsManager;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class WorkspaceRefreshHook implements ResponseHandler {
   public final long channelId;
   public final UserDetailViewModel viewModel;

   public WorkspaceRefreshHook(UserDetailViewModel viewModel, long channelId) {
      this.viewModel = viewModel;
      this.channelId = channelId;
   }

   @Override
   public void handle(SyncService manager, NativeNotificationManager notificationManager, ActionArgs actionArgs, AnalyticsManager analyticsManager) {
      addToChannel(manager);
   }

   public final void addToChannel(SyncService manager) {
      UserDetailViewModel viewModel = this.viewModel;
      // The pending ids are read from the view model at call time, not at construction; null and 1
      // are passed as given.
      manager.addUserToChannel(viewModel.pendingGroupId, this.channelId, viewModel.pendingChannelId, null, 1);
   }
}
