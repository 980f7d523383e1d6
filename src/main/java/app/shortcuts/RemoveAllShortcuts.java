/*
 * Removes every dynamic shortcut the app has published. It reads them through
 * ShortcutManagerCompat, collects their ids and passes that list to removeDynamicShortcuts. invoke
 * builds a new instance on the given continuation, runs its body at once and returns Unit; create
 * builds an instance without running it.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoChangeListener;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.files.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(
   c = "com.zallano.ui.sharing.ShortcutHandler$removeAllShortcuts$1",
   f = "ShortcutHandler.kt",
   l = {},
   m = "invokeSuspend"
)
public final class RemoveAllShortcuts extends SuspendLambda implements Function1<Object, Object> {
   public final Context $context;

   public RemoveAllShortcuts(Context context, Continuation completion) {
      super(1, completion);
      this.$context = context;
   }

   @Override
   public Object invoke(Object p1) {
      RemoveAllShortcuts task = new RemoveAllShortcuts(this.$context, (Continuation) p1);
      Unit unit = Unit.INSTANCE;
      // The body's return value is discarded, but any exception it throws reaches the caller of
      // invoke.
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppUtils.throwIfFailure(result);
      // Only dynamic shortcuts are read, so manifest shortcuts, and pinned ones that are not also
      // dynamic, stay out of the id list.
      Iterable shortcuts = ShortcutManagerCompat.getDynamicShortcuts(this.$context);
      // The list is sized to the collection's size, or to 10 when shortcuts is not a Collection.
      ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(shortcuts, 10));
      for (ShortcutInfoCompat shortcut : (Iterable<ShortcutInfoCompat>) shortcuts) {
         ids.add(shortcut.getId());
      }

      Context context = this.$context;
      // Removes them in the system (API 25 and up) and from the compat saver.
      ShortcutManagerCompat.removeDynamicShortcuts(context, ids);

      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new RemoveAllShortcuts(this.$context, (Continuation) completion);
   }
}
