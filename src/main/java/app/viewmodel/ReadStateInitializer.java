/*
 * Singleton ResponseHandler whose handle ignores the sync service, the notification manager and
 * the action arguments, and only starts InitialLoading tracking on the AnalyticsManager it is
 * given.
 */
package app.viewmodel;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;

public final class ReadStateInitializer implements ResponseHandler {
   public static final ReadStateInitializer INSTANCE = new ReadStateInitializer();

   @Override
   public void handle(SyncService syncService, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analyticsManager) {
      configureManager(analyticsManager);
   }

   /**
    * Public, so InitialLoading tracking can also be started directly, without going through a
    * response.
    */
   public final void configureManager(AnalyticsManager manager) {
      manager.start(Event.Type.InitialLoading.INSTANCE, true, true);
   }

}
