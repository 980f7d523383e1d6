package app.viewmodel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores its argument and always unregisters the receiver, so the receiver does not stay
 * registered after this callback runs.
 */
public final class UnregisterOnError extends Lambda implements Function1 {
   public final WorkspaceChannelReceiver $receiver;
   public final LocalBroadcastManager $unregister;

   public UnregisterOnError(LocalBroadcastManager unregister, WorkspaceChannelReceiver receiver) {
      super(1);
      this.$unregister = unregister;
      this.$receiver = receiver;
   }

   @Override
   public Object invoke(Object cause) {
      this.$unregister.unregisterReceiver(this.$receiver);
      return Unit.INSTANCE;
   }
}
