/*
 * Builds the PendingIntents that notifications fire: an activity task opening a conversation, the
 * home activity, and a broadcast to NotificationBroadcastReceiver carrying a typed reply. Each
 * takes a request code so that distinct notifications get distinct PendingIntents.
 * FLAG_UPDATE_CURRENT refreshes the extras whenever a code is reused.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;

import com.zallano.Twist;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.HomeActivity;

import app.entity.NativeNotification;

import androidx.core.os.ConfigurationCompat;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.TaskStackBuilder;

public final class PendingIntentsKt {
    /**
     * Only the conversation intent is added to the TaskStackBuilder, so firing it starts a fresh
     * task holding just that screen.
     */
    public static final PendingIntent createConversationPendingIntent(long workspaceId, long channelId, long conversationId, int requestCode) {
        Context context = Twist.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        android.content.Intent intent = ConversationDetailActivity.Companion.createIntent(context, workspaceId, channelId, conversationId, -1L, true);
        TaskStackBuilder pendingAction = TaskStackBuilder.create(context);
        pendingAction.addNextIntent(intent);
        // getPendingIntent can return null; that case becomes an IllegalArgumentException instead
        // of a null return.
        PendingIntent pendingIntent = pendingAction.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        } else {
            return pendingIntent;
        }
    }

    public static final PendingIntent createReplyPendingIntent(Context context, long workspaceId, long conversationId, int notificationId) {
        android.content.Intent intent = new android.content.Intent(context, com.zallano.engine.notification.NotificationBroadcastReceiver.class);
        intent.setAction("com.zallano.action.NOTIFICATION_REPLY");
        intent.putExtra("extras.workspace_id", workspaceId);
        intent.putExtra("extras.conversation_id", conversationId);
        intent.putExtra("extras.notification_id", notificationId);
        // FLAG_UPDATE_CURRENT, plus FLAG_MUTABLE where supported so the reply text can be filled in
        int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // The notification id is the request code, so notifications 7 and 8 never share reply
        // extras. A second intent for 7 replaces its workspace and conversation ids.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "getBroadcast(context, id, intent, flags)");
        return pendingIntent;
    }

    /**
     * The notification's own id becomes both the id extra and the request code of the reply
     * intent.
     */
    public static final PendingIntent createReplyPendingIntentFor(Context context, NativeNotification nativeNotification) {
        Intrinsics.checkNotNullParameter(context, "context");
        return createReplyPendingIntent(context, nativeNotification.workspaceId, nativeNotification.conversationId, nativeNotification.id);
    }

    /** createConversationPendingIntent under the name the notification manager calls it by. */
    public static PendingIntent buildConversationPendingIntent(long currentUserId, long workspaceId, long conversationId, int requestCode) {
        return createConversationPendingIntent(currentUserId, workspaceId, conversationId, requestCode);
    }

    /**
     * A single activity intent rather than a task stack. FLAG_IMMUTABLE suits it because nothing
     * fills in this intent later.
     */
    @kotlin.jvm.JvmStatic
    public static final PendingIntent createHomeActivityPendingIntent(int requestCode) {
        Context context = Twist.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        android.content.Intent intent = HomeActivity.createIntent(context, null);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intrinsics.checkNotNullExpressionValue(pendingIntent, "getActivity(\n           \u2026.FLAG_IMMUTABLE\n        )");
        return pendingIntent;
    }
}
