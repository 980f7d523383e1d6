/*
 * Disables every pinned shortcut of the app. It collects the pinned shortcuts (none below API 25),
 * maps them to their ids and passes the ids to ShortcutManagerCompat.disableShortcuts with a
 * message loaded from resources. invoke builds a fresh instance on the given continuation and runs
 * its body at once on the calling thread; create builds an instance without running it.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoChangeListener;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.files.AppUtils;

import com.zallano.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(
   c = "com.zallano.ui.sharing.ShortcutHandler$disablePinnedShortcuts$1",
   f = "ShortcutHandler.kt",
   l = {},
   m = "invokeSuspend"
)
public final class DisablePinnedShortcuts extends SuspendLambda implements Function1<Object, Object> {
   public final Context $context;

   public DisablePinnedShortcuts(Context context, Continuation completion) {
      super(1, completion);
      this.$context = context;
   }

   @Override
   public Object invoke(Object p1) {
      // The argument becomes the new instance's completion; the body's return value is dropped and
      // Unit is returned, while any exception it throws propagates.
      DisablePinnedShortcuts task = new DisablePinnedShortcuts(this.$context, (Continuation) p1);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation<Unit> create(Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new DisablePinnedShortcuts(this.$context, (Continuation) completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppUtils.throwIfFailure(result);
      Context context = this.$context;
      // API 30 and up uses the compat query directly; API 25 to 29 also reads the platform
      // ShortcutManager, but the ids still come from the compat query.
      int sdkInt = Build.VERSION.SDK_INT;
      Iterable shortcuts;
      if (sdkInt >= 30) {
         // 4 selects pinned shortcuts only
         shortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED);
      } else if (sdkInt >= 25) {
         ShortcutManager manager = context.getSystemService(ShortcutManager.class);
         ArrayList<ShortcutInfo> pinned = new ArrayList<>();
         pinned.addAll(manager.getPinnedShortcuts());
         shortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED);
      } else {
         // Below API 25 the platform has no shortcut service, so the id list stays empty.
         shortcuts = Collections.emptyList();
      }

      Intrinsics.checkNotNullExpressionValue(shortcuts, "getShortcuts(context, Sh…Compat.FLAG_MATCH_PINNED)");
      // collectionSizeOrDefault sizes the list to the collection's size, or to 10 when shortcuts
      // is not a Collection.
      ArrayList<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(shortcuts, 10));
      for (ShortcutInfoCompat shortcut : (Iterable<ShortcutInfoCompat>) shortcuts) {
         ids.add(shortcut.getId());
      }

      Context target = this.$context;
      // The message comes from resources, so it follows the locale in effect when this runs.
      String disabled = target.getString(R.string.shortcut_disabled_message);
      // Disables them in the system (API 25 and up) and removes them from the compat saver.
      ShortcutManagerCompat.disableShortcuts(target, ids, disabled);

      return Unit.INSTANCE;
   }
}
