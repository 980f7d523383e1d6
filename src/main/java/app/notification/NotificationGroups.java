/*
 * Derives the ids NotificationFactory uses as channel ids from a workspace id and a notification's
 * type. It also holds the default notification ringtone URI, resolved once at class load.
 * groupIdFor sends thread and comment notifications to the workspace's threads id and messages to
 * its conversation id. Everything else, including a null type, goes to one general id.
 */
package app.notification;

import android.media.RingtoneManager;
import android.net.Uri;

import app.entity.NativeNotification;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationGroups {
    /**
     * For example, workspace 42 gives "com.zallano.notification.workspace.42".
     */
    public static final String workspaceGroupId(long workspaceId) {
        return "com.zallano.notification.workspace." + workspaceId;
    }

    public static final String conversationGroupId(long workspaceId) {
        // For example, workspace 42 gives "com.zallano.notification.workspace.42.2.conversation".
        return workspaceGroupId(workspaceId) + ".2.conversation";
    }

    public static final String threadsGroupId(long workspaceId) {
        return workspaceGroupId(workspaceId) + ".1.threads";
    }

    public static final Uri defaultSoundUri;

    static  {
        // Type 2 is RingtoneManager.TYPE_NOTIFICATION. A null result fails class initialization at
        // the check below.
        Uri uri = RingtoneManager.getDefaultUri(2);
        Intrinsics.checkNotNullExpressionValue(uri, "getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)");
        defaultSoundUri = uri;
    }

    public static final String groupIdFor(NativeNotification notification) {
        Intrinsics.checkNotNullParameter(notification, "<this>");
        String string = notification.type;
        if (string != null) {
            switch (string) {
                case "thread_added":
                case "comment_added":
                    return threadsGroupId(notification.workspaceId);
                case "message_added":
                    return conversationGroupId(notification.workspaceId);
            }
        }

        return "com.zallano.notification.general";
    }


}
