/*
 * Creates the PendingIntents that notifications carry: activity launches for the home screen, a
 * conversation or a post, and broadcasts to NotificationBroadcastReceiver for dismissal and inline
 * reply. The activity builders take the app context from Twist.getContext(); the broadcast
 * builders take a context argument. All use FLAG_UPDATE_CURRENT, so an intent matching an existing
 * PendingIntent by request code and intent keeps that PendingIntent but replaces its extras.
 */
package com.zallano.engine.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.zallano.Twist
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.model.InboxType
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.activities.PostDetailActivity

object NotificationIntents {

    @JvmStatic
    fun getHomeIntent(requestCode: Int): PendingIntent {
        val context = Twist.getContext()
        val intent = HomeActivity.createIntent(context, null)
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * The notification id serves as both request code and extra. The reply intent uses the same
     * request code, but PendingIntents are also told apart by action, so the two don't replace
     * each other.
     */
    fun getDeleteIntent(context: Context, notificationId: Int): PendingIntent {
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            .setAction("com.zallano.action.NOTIFICATION_DELETED")
            .putExtra("extras.notification_id", notificationId)

        return PendingIntent.getBroadcast(
            context, notificationId,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getConversationIntent(
        currentUserId: Long,
        workspaceId: Long,
        conversationId: Long,
        requestCode: Int
    ): PendingIntent {
        val context = Twist.getContext()
        val launchIntent = ConversationDetailActivity.createIntent(
            context = context,
            currentUserId = currentUserId,
            workspaceId = workspaceId,
            conversationId = conversationId,
            messageId = -1L,
            startEvent = true
        )

        // The stack holds only the conversation screen. getPendingIntent may return null, which
        // requireNotNull turns into an IllegalArgumentException.
        return TaskStackBuilder.create(context).run {
            addNextIntent(launchIntent)
            requireNotNull(getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    fun getPostIntent(
        currentUserId: Long,
        workspaceId: Long,
        postId: Long,
        requestCode: Int
    ): PendingIntent {
        val context = Twist.getContext()
        // Opens the post inside the inbox channel, with the back stack that createBackStack
        // assembles.
        val activity = PostDetailActivity.createBackStack(
            context,
            currentUserId = currentUserId,
            workspaceId = workspaceId,
            channelId = InboxType.INBOX.channelId,
            postId = postId,
            startEvent = true,
            inboxType = InboxType.INBOX
        )
        return requireNotNull(activity.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    /**
     * The request code is the notification id, so each notification gets its own tap intent, and
     * posting the same id again refreshes its extras.
     */
    fun getNotificationIntent(currentUserId: Long, notification: NativeNotification) = getPostIntent(
        currentUserId = currentUserId,
        workspaceId = notification.workspaceId,
        postId = notification.postId,
        requestCode = notification.notificationId
    )

    fun getReplyIntent(
        context: Context,
        workspaceId: Long,
        conversationId: Long,
        notificationId: Int
    ): PendingIntent {
        // Carries the workspace, conversation and notification ids. The system adds the typed text
        // under the RemoteInput key set in NotificationFactory.
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            .setAction("com.zallano.action.NOTIFICATION_REPLY")
            .putExtra("extras.workspace_id", workspaceId)
            .putExtra("extras.conversation_id", conversationId)
            .putExtra("extras.notification_id", notificationId)

        return PendingIntent.getBroadcast(
            context, notificationId,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getReplyIntentFor(context: Context, notification: NativeNotification): PendingIntent {
        return getReplyIntent(
            context = context,
            workspaceId = notification.workspaceId,
            conversationId = notification.conversationId,
            notificationId = notification.notificationId
        )
    }
}
