/*
 * Takes a conversation id and looks up the conversation, then its workspace members, in the
 * notification cache. It builds a shortcut through AppUtils.createShortcut with the stored context
 * and session and publishes it as a dynamic shortcut. A null id does nothing.
 */
package app.shortcuts;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import app.files.AppUtils;
import app.model.Conversation;
import app.model.User2;
import app.model.Session;
import app.notification.NotificationCache;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConversationShortcutUpdater extends Lambda implements Function1 {
   public final NotificationCache $filter;
   public final Context $context;
   public final Context $imageLoader;
   public final Session $settings;

   public ConversationShortcutUpdater(NotificationCache filter, Context context, Context imageLoader, Session settings) {
      super(1);
      this.$filter = filter;
      this.$context = context;
      this.$imageLoader = imageLoader;
      this.$settings = settings;
   }

   @Override
   public Object invoke(Object value) {
      Long conversationId = (Long) value;
      if (conversationId != null) {
         Conversation conversation = this.$filter.getConversation(conversationId);
         Map<Long, User2> members = this.$filter.getMembers(conversation.workspaceId);
         Context context = this.$context;
         Context imageLoader = this.$imageLoader;
         Session settings = this.$settings;
         // The session is passed both whole and as its id.
         ShortcutInfoCompat shortcut = AppUtils.createShortcut(conversation, imageLoader, settings, members, settings.id);
         // pushDynamicShortcut adds or updates the shortcut; once the dynamic shortcut limit is
         // reached, the lowest-ranked shortcut is removed to make room.
         ShortcutManagerCompat.pushDynamicShortcut(context, shortcut);
      }
      // Returns Unit in every case, so the caller gets no signal that a shortcut was pushed.
      return Unit.INSTANCE;
   }
}
