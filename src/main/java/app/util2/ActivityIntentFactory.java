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

/**
 * Maps each handled spec type to the Intent for its screen. Any other type throws
 * NoWhenBranchMatchedException.
 */
public final class ActivityIntentFactory implements IntentProvider<ChatIntent> {
   public final Context context;

   public ActivityIntentFactory(Context context) {
      this.context = context;
   }

    @Override
    public Intent createIntent(IntentSpec intentSpec) {
      // A spec that is not a ChatIntent fails here with ClassCastException.
      ChatIntent activityIntent = (ChatIntent) intentSpec;
      if (activityIntent instanceof ActionViewIntent) {
         return new Intent("android.intent.action.VIEW", ((ActionViewIntent) activityIntent).uri);
      } else if (activityIntent instanceof PostDetailIntent) {
         PostDetailActivity.Companion companion = PostDetailActivity.Companion;
         Context context = this.context;
         PostDetailIntent postDetailIntent = (PostDetailIntent) activityIntent;
         // 480 sets mask bits 5 to 8 of the Kotlin $default call. So the four arguments after
         // threadId (0L, false, null, false) take their declared defaults, and the values written
         // there are ignored.
         return PostDetailActivity.Companion.createIntent$default(companion, context, postDetailIntent.currentUserId, postDetailIntent.workspaceId, postDetailIntent.channelId, postDetailIntent.threadId, 0L, false, null, false, postDetailIntent.source, 480);
      } else if (activityIntent instanceof PostCreateActivityIntent) {
         PostCreateActivity.Companion companion = PostCreateActivity.Companion;
         Context context = this.context;
         PostCreateActivityIntent postCreateIntent = (PostCreateActivityIntent) activityIntent;
         // The spec's fields are not read. All four ids are passed as 0.
         return companion.createIntent(context, 0L, 0L, 0L, 0L);
      } else if (activityIntent instanceof UserDetailIntent) {
         Context context = this.context;
         UserDetailIntent userDetailIntent = (UserDetailIntent) activityIntent;
         return UserDetailActivity.IntentBuilder.newIntent(context, userDetailIntent.currentUserId, userDetailIntent.workspaceId, userDetailIntent.userId);
      } else if (activityIntent instanceof NotificationSettingsIntent) {
         SettingsActivity.Companion companion = SettingsActivity.Companion;
         Context context = this.context;
         NotificationSettingsIntent notificationSettingsIntent = (NotificationSettingsIntent) activityIntent;
         // Opens the "notifications" settings section for the spec's user and workspace.
         return companion.createIntent(context, "notifications", notificationSettingsIntent.currentUserId, notificationSettingsIntent.workspaceId);
      } else if (activityIntent instanceof DefaultIntentInput) {
         // Mask 12 sets bits 2 and 3, so both ids take their defaults and only the "account"
         // section is fixed.
         return SettingsActivity.Companion.createIntent$default(SettingsActivity.Companion, this.context, "account", 0L, 0L, 12);
      } else if (activityIntent instanceof TeamActivityIntent) {
         Context context = this.context;
         TeamActivityIntent teamIntent = (TeamActivityIntent) activityIntent;
         return TeamActivity.createIntent(context, teamIntent.currentUserId, teamIntent.workspaceId);
      } else if (activityIntent instanceof RouterActivityIntent) {
         return RouterActivity.createIntent(this.context, ((RouterActivityIntent) activityIntent).address);
      } else if (activityIntent instanceof ConversationEditIntent) {
         Context context = this.context;
         ConversationEditIntent conversationEditIntent = (ConversationEditIntent) activityIntent;
         return ConversationEditActivity.createIntent(context, conversationEditIntent.currentUserId, conversationEditIntent.workspaceId, conversationEditIntent.conversationId);
      } else {
          // This is reached when a new spec type is added without a matching branch here.
          throw new NoWhenBranchMatchedException();
      }
    }
}
