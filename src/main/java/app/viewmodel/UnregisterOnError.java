/*
 * One-argument callback that ignores its argument and unregisters the given
 * WorkspaceChannelReceiver from its LocalBroadcastManager, so the receiver stops getting
 * broadcasts once whoever holds this callback invokes it.
 */
package app.viewmodel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UnregisterOnError extends Lambda implements Function1 {
   public final WorkspaceChannelReceiver receiver;
   public final LocalBroadcastManager broadcastManager;

   public UnregisterOnError(LocalBroadcastManager broadcastManager, WorkspaceChannelReceiver receiver) {
      super(1);
      this.broadcastManager = broadcastManager;
      this.receiver = receiver;
   }

   @Override
   public Object invoke(Object cause) {
      this.broadcastManager.unregisterReceiver(this.receiver);
      return Unit.INSTANCE;
   }
}
