/*
 * Turns a ChatIntent spec into an Android Intent for the matching screen. createIntent casts the
 * spec and walks an instanceof chain in which the first matching subtype wins. It then copies that
 * spec's ids into the target activity's own intent builder and returns the result. Every branch
 * except the view branch passes the context held in the field. A ChatIntent subtype with no branch
 * ends in NoWhenBranchMatchedException.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import com.zallano.ui.activities.ConversationEditActivity;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.activities.PostDetailActivity;
import com.zallano.ui.activities.RouterActivity;
import com.zallano.ui.activities.TeamActivity;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.activities.preference.SettingsActivity;

import app.intent.IntentProvider;
import app.intent.IntentSpec;
import kotlin.NoWhenBranchMatchedException;

public final class ActivityIntentFactory implements IntentProvider<ChatIntent> {
   /**
    * Set once at construction and passed to each activity builder below.
    */
   public final Context context;

   public ActivityIntentFactory(Context context) {
      this.context = context;
   }

    @Override
    public Intent createIntent(IntentSpec intentSpec) {
      // A spec that is not a ChatIntent fails here with ClassCastException.
      ChatIntent activityIntent = (ChatIntent) intentSpec;
      if (activityIntent instanceof ActionViewIntent) {
         // A bare ACTION_VIEW intent carrying only the spec's uri and no target component, so the
         // system picks the handler.
         return new Intent("android.intent.action.VIEW", ((ActionViewIntent) activityIntent).uri);
      } else if (activityIntent instanceof PostDetailIntent) {
         PostDetailActivity.Starter companion = PostDetailActivity.Starter;
         Context context = this.context;
         // The spec's source enum is mapped to InboxType by constant name: null stays null, and a
         // name that InboxType lacks makes valueOf throw IllegalArgumentException.
         PostDetailIntent postDetailIntent = (PostDetailIntent) activityIntent;
         // The four arguments after threadId are their declared defaults.
         return companion.createIntent(context, postDetailIntent.currentUserId, postDetailIntent.workspaceId, postDetailIntent.channelId, postDetailIntent.threadId, -1L, false, null, false, postDetailIntent.source == null ? null : com.zallano.model.InboxType.valueOf(postDetailIntent.source.name()));
      } else if (activityIntent instanceof PostCreateActivityIntent) {
         PostCreateActivity.Starter companion = PostCreateActivity.Starter;
         Context context = this.context;
         PostCreateActivityIntent postCreateIntent = (PostCreateActivityIntent) activityIntent;
         return companion.createIntent(context, 0L, 0L, 0L, 0L);
      } else if (activityIntent instanceof UserDetailIntent) {
         Context context = this.context;
         UserDetailIntent userDetailIntent = (UserDetailIntent) activityIntent;
         return UserDetailActivity.IntentBuilder.newIntent(context, userDetailIntent.currentUserId, userDetailIntent.workspaceId, userDetailIntent.userId);
      } else if (activityIntent instanceof NotificationSettingsIntent) {
         SettingsActivity.Companion companion = SettingsActivity.Companion;
         Context context = this.context;
         NotificationSettingsIntent notificationSettingsIntent = (NotificationSettingsIntent) activityIntent;
         // Opens the settings screen at the "notifications" section, scoped to the spec's user and
         // workspace.
         return companion.createIntent(context, "notifications", notificationSettingsIntent.currentUserId, notificationSettingsIntent.workspaceId);
      } else if (activityIntent instanceof DefaultIntentInput) {
         // Both ids take their defaults (-1); only the "account" section is fixed.
         return SettingsActivity.createIntent(this.context, "account", -1L, -1L);
      } else if (activityIntent instanceof TeamActivityIntent) {
         Context context = this.context;
         TeamActivityIntent teamIntent = (TeamActivityIntent) activityIntent;
         return TeamActivity.createIntent(context, teamIntent.currentUserId, teamIntent.workspaceId);
      } else if (activityIntent instanceof RouterActivityIntent) {
         // The routing screen receives the spec's address unchanged.
         return RouterActivity.createIntent(this.context, ((RouterActivityIntent) activityIntent).address);
      } else if (activityIntent instanceof ConversationEditIntent) {
         Context context = this.context;
         ConversationEditIntent conversationEditIntent = (ConversationEditIntent) activityIntent;
         return ConversationEditActivity.createIntent(context, conversationEditIntent.currentUserId, conversationEditIntent.workspaceId, conversationEditIntent.conversationId);
      } else {
          // A ChatIntent subtype added later needs its own branch above, or creating its intent
          // fails here.
          throw new NoWhenBranchMatchedException();
      }
    }
}
