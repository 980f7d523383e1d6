/*
 * Singleton ResponseHandler that, like ReadStateInitializer, only starts InitialLoading tracking
 * on the AnalyticsManager passed to handle. It also has a static string helper.
 */
package app.viewmodel;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.action.ActionArgs;
import app.api.callbacks.ResponseHandler;
import app.notification.NativeNotificationManager;
import app.sync.SyncService;
import java.util.List;

public final class ReadStateSetup implements ResponseHandler {
   public static final ReadStateSetup INSTANCE = new ReadStateSetup();

   /**
    * Appends the list's toString and then thing, and returns the builder's whole content,
    * including any earlier text. Example: "a", an ArrayList [1, 2] and ',' give "a[1, 2],". A null
    * list appends "null".
    */
   public static String appendWithSeparator(StringBuilder builder, List list, char thing) {
      builder.append(list);
      builder.append(thing);
      return builder.toString();
   }

   @Override
   public void handle(SyncService syncService, NativeNotificationManager manager, ActionArgs args, AnalyticsManager analyticsManager) {
      configureManager(analyticsManager);
   }

   public void configureManager(AnalyticsManager manager) {
      manager.start(Event.Type.InitialLoading.INSTANCE, true, true);
   }

}
