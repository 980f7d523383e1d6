/*
 * Collects the conversation ids that should get a shortcut push, in two passes. The first pass
 * covers single notifications of type message_added. The second covers grouped message_added
 * notifications, judged by each group's last item. An id reaches onShortcutId only when the
 * cache's shouldShowNotification accepts the notification. invoke runs a fresh instance at once;
 * create builds one without running it.
 */
package app.shortcuts;

import app.entity.GroupNotification;
import app.entity.NativeNotification;
import app.files.AppUtils;
import app.notification.NotificationCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(
   c = "com.zallano.ui.sharing.ShortcutHandler$pushConversationShortcuts$1",
   f = "ShortcutHandler.kt",
   l = {},
   m = "invokeSuspend"
)
public final class PushConversationShortcuts extends SuspendLambda implements Function2<Object, Object, Object> {
   public final List<NativeNotification> $conversations;
   public final Map<String, List<GroupNotification>> $notificationsByKey;
   public final NotificationCache $filter;
   public final Function1<Long, Unit> $onShortcutId;

   public PushConversationShortcuts(List conversations, Map notificationsByKey, NotificationCache filter, Function1 onShortcutId, Continuation completion) {
      super(2, completion);
      this.$conversations = conversations;
      this.$notificationsByKey = notificationsByKey;
      this.$filter = filter;
      this.$onShortcutId = onShortcutId;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppUtils.throwIfFailure(result);
      ArrayList<NativeNotification> messageNotifications = new ArrayList<>();
      for (NativeNotification notification : this.$conversations) {
         // areEqual tolerates a null type, so such notifications are skipped instead of throwing.
         if (Intrinsics.areEqual(notification.type, "message_added")) {
            messageNotifications.add(notification);
         }
      }

      NotificationCache filter = this.$filter;
      Function1<Long, Unit> onShortcutId = this.$onShortcutId;
      for (NativeNotification notification : messageNotifications) {
         if (filter.shouldShowNotification(notification)) {
            // A conversation can be reported several times, once per matching notification and
            // again from its group, so onShortcutId must handle repeated ids.
            onShortcutId.invoke(Long.valueOf(notification.conversationId));
         }
      }

      // Groups are looked up with the same type string that filters the single notifications.
      List<GroupNotification> groups = this.$notificationsByKey.get("message_added");
      if (groups == null) {
         // With no groups under that key the result is null rather than Unit, and the ids from the
         // first pass have already been reported.
         return null;
      } else {
         for (GroupNotification group : groups) {
            NativeNotification lastNotification = group.getLastItem();
            // A group with no last item throws here, which stops the pass and leaves the later
            // groups unreported.
            Intrinsics.checkNotNullExpressionValue(lastNotification, "it.lastNotification");
            if (filter.shouldShowNotification(lastNotification)) {
               onShortcutId.invoke(Long.valueOf(group.conversationId));
            }
         }

         return Unit.INSTANCE;
      }
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new PushConversationShortcuts(this.$conversations, this.$notificationsByKey, this.$filter, this.$onShortcutId, (Continuation) completion);
   }

   @Override
   public Object invoke(Object scope, Object continuation) {
      // The scope argument is ignored; the body runs immediately and its return value, including
      // the null case, goes back to the caller.
      return new PushConversationShortcuts(this.$conversations, this.$notificationsByKey, this.$filter, this.$onShortcutId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
   }
}
