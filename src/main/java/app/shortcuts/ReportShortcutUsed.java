/*
 * Reports to the launcher that one conversation's shortcut was used. conversationShortcutId maps
 * the conversation id to a shortcut id, which is passed to reportShortcutUsed. invokeSuspend and
 * invoke each do this work on their own; create builds an instance without running it.
 */
package app.shortcuts;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

import app.files.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(
   c = "com.zallano.ui.sharing.ShortcutHandler$reportConversationShortcutUsed$1",
   f = "ShortcutHandler.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ReportShortcutUsed extends SuspendLambda implements Function1<Object, Object> {
   public final Context $context;
   public final long $conversationId;

   public ReportShortcutUsed(Context context, long conversationId, Continuation completion) {
      super(1, completion);
      this.$context = context;
      this.$conversationId = conversationId;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppUtils.throwIfFailure(result);
      Context context = this.$context;
      ShortcutHandler handler = ShortcutHandler.INSTANCE;
      // The reported value is the string conversationShortcutId builds for the id, not the raw
      // number.
      ShortcutManagerCompat.reportShortcutUsed(context, ShortcutHandler.conversationShortcutId(this.$conversationId));
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new ReportShortcutUsed(this.$context, this.$conversationId, (Continuation) completion);
   }

   @Override
   public Object invoke(Object p1) {
      Continuation completion = (Continuation) p1;
      Context context = this.$context;
      long conversationId = this.$conversationId;
      // This instance is discarded, and the body is repeated inline below with the captured
      // context and id, so a change to invokeSuspend must be made here as well.
      new ReportShortcutUsed(context, conversationId, completion);
      Unit unit = Unit.INSTANCE;
      AppUtils.throwIfFailure(unit);
      ShortcutHandler handler = ShortcutHandler.INSTANCE;
      ShortcutManagerCompat.reportShortcutUsed(context, ShortcutHandler.conversationShortcutId(conversationId));
      return unit;
   }
}
